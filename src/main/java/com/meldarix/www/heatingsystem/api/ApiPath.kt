/*
 * Holds the endpoint names and relative URL paths for the heating-system API in one object.
 * Entries containing a slash are relative paths, and ResponseInfoAPI passes six of them straight
 * into Retrofit annotations. The rest are bare identifiers with no path prefix. Annotation
 * arguments must be compile-time constants, so every entry used that way has to stay a const val.
 */
package com.meldarix.www.heatingsystem.api

object ApiPath {

    const val CARD_GET_BUILDING_UNIT_ROOM = "cardGetBuildingUnitRoom"
    const val SEARCH_DISTRICT = "searchDistrict"
    const val BILL_DETAILS = "billDetails"
    const val CHANGE_GIFT = "changeGift"
    const val GOODS_DETAIL = "goodsDetails"
    const val GOODS_CART = "goodsCart"
    const val GR_SHOW_COUPON = "GrShowCoupon"
    const val GOODS_LIST = "goodsList"
    const val SHOP_INDEX_LOCATION = "shopIndexLocation"
    const val SHOP_INDEX_BANNER = "shopIndexBanner"
    const val SHOP_INDEX_SELLER_LIST = "shopIndexSellerList"
    const val PAYMENT_LIST = "paymentList"
    const val SUPERMARKET_HEAD = "sellerIndexBannerCategory"
    const val SUPERMARKET_HOT = "hotGoodsList"
    const val MAKE_ORDER = "makeOrder"
    const val WE_CHAT_PAY = "Api/door/{wxddapi}"
    const val AES = "Api/Gr"
    const val GET_INVOICE = "getInvoice"
    const val QUERY_ORDER_STATUS = "queryOrderStatus"
    const val GET_USER_DISTRICT_ID = "getUserDistrictId"
    const val IN_SERT_MYHOUSE = "insertMyHouse"
    const val DELETE_MY_HOUSE = "deleteMyHouse"
    const val SAVA_COLLECT_GOODS_ADDRESS = "savaCollectGoodsAddress"
    const val MY_COLLECT_GOODS_ADDRESS_LIST = "myCollectGoodsAddressList"
    const val INSERT_OR_SAVE_ADDRESS = "insertOrSaveAddress"
    const val SEARCH_ADDRESS = "selectAddressSearch"
    const val DELETE_ADDRESS = "deleteAddress"
    const val MYADDRESS = "selectAddress"
    const val CREATEREPAIR = "Mobile/Common/createRepair"
    const val REPAIRLIST = "repairList"
    const val CONFIRM_REPAIR = "confirmRepair"
    const val EVALUATEREPAIR = "evaluateRepair"
    const val REPAIR = "repair"
    /**
     * Same path as UPLOAD_PORTRAIT; changing one does not change the other.
     */
    const val CREATEICON = "Mobile/Common/uploadPortrait"
    const val CREATE_COMPLAINT = "Mobile/Common/createserComplaint"
    const val COMPLAINT_COMPANY = "addressGetSeller"
    const val COMPLAINT_ADDRESS = "userComplaint"
    const val CENTER_SERVICE = "addressGetService"
    const val INSERT_GOODS_CART = "insertGoodsCart"
    const val MY_COUPON_LIST = "myCouponList"
    const val GET_NEW_PERSON_COUPON = "getNewPersonCoupon"
    const val USER_LOGIN = "userLogin"
    const val SEND_CODE = "mobile/common/sendcode"
    /**
     * Three ResponseInfoAPI methods post to this one path with the same fields, so changing it
     * moves the Alipay, UnionPay and WeChat back-end payment calls together.
     */
    const val BANK_PAY = "mobile/common/bankPrePay"
    const val MY_HOUSELIST = "myHouseList"
    const val GET_COM_PANY_MOBILE = "getCompanyMobile"
    const val QUERY_GR_PAYMENT = "queryGrPaymentAndroid"
    const val GET_BUILDING_UNIT_ROOM = "getBuildingUnitRoom"
    const val INDEX_BANNER_AD = "indexBannerAd"
    const val INDEX_NEWS_DYNAMIC = "indexNewsDynamic"
    const val INDEX_WEATHER = "indexWeather"
    const val AREA_NOTICE_LIST = "areaNoticeList"
    const val AREA_NOTICE_CONTENT = "areaNoticeContent"
    const val ARTICLE_LIST = "articleList"
    const val APP_VERSION_UPDATE = "appVersionUpdate"
    const val MY_FEE = "myFeeAndroid"
    const val MINE = "myIndex"
    const val GET_PROVINCE_CITY_AREA = "getProvinceCityArea"
    /**
     * Unlike the other entries this is a var, so it cannot appear in an annotation argument. Its
     * setter is private and nothing in this object assigns it, so it keeps its initial value.
     */
    var UPLOAD_PORTRAIT = "Mobile/Common/uploadPortrait"
        private set

}
