/*
 * Screen for adding or editing one shipping address: it collects a name, phone, sex, default flag,
 * region and detail text, and sends them through the presenter. When an address id comes in the
 * launching intent, the screen loads that address, switches to edit mode and shows a delete
 * button. The region is picked from a three-level province/city/area picker built from the
 * presenter's response, and the chosen ids are kept in provinces, cityi and arei for the save
 * call. On a successful save or delete, the screen returns result code 2 to its caller and closes.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.ModifyShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineProvincesBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ModifyAddressBean
import com.meldarix.www.heatingsystem.mvp.presenter.ModifyShippingAddressPresenter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import com.quavetia.library.utils.CommonUtils
import io.reactivex.Observable
import io.reactivex.functions.Function4
import kotlinx.android.synthetic.main.activity_modify_shipping_address.*

class ModifyShippingAddressActivity : BaseMvpActivity<ModifyShippingAddressPresenter>(), ModifyShippingAddressContract.View {
    // Six parallel lists: index i in proinceLists names the same province as proinceId[i], [i][j]
    // in cityLists matches cityId[i][j], and [i][j][k] in areLists matches areId[i][j][k], so
    // picker indices can be turned back into ids.
    private var proinceLists: ArrayList<String>? = null
    private var cityLists: ArrayList<MutableList<String>>? = null
    private var areLists: ArrayList<MutableList<MutableList<String>>>? = null
    private var proinceId: ArrayList<Int>? = null
    private var cityId: ArrayList<MutableList<Int>>? = null
    private var areId: ArrayList<MutableList<MutableList<Int>>>? = null
    // Region ids sent on save; they stay 0 until the stored address loads or the picker reports a
    // choice.
    private var provinces: Int = 0
    private var cityi: Int = 0
    private var arei: Int = 0


    // Present only when the caller passed "SKIP_TAG_DATA"; null means a new address is being
    // added.
    private val addressId: Int? by extraDelegate("SKIP_TAG_DATA")

    // Id sent with save and delete; it stays 0 for a new address.
    private var addssid: Int = 0

    // Sex code sent on save: "1" for btnMan, "2" for btnWoman.
    private var anniu: String = "1"

    // Default flag sent on save: "1" for yes, "0" for no.
    private var agree: String = "1"

    // Save mode sent to the presenter: "1" when adding, switched to "2" in initData when an
    // address id is present.
    private var type: String = "1"

    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onLoadPresenter(): ModifyShippingAddressPresenter = ModifyShippingAddressPresenter()
    override fun layoutId(): Int = R.layout.activity_modify_shipping_address
    override fun initData() {
        // Edit mode: loading the stored address fills the form through postmodifieraddressSucceed.
        if (addressId!=null){
            presenter.postmodifieraddress(addressId!!)

            addssid=addressId!!
            type="2"

            tvTitle.text="修改地址"
            iv_delete.visibility=View.VISIBLE
        }
    }

    override fun initView() {
        // initData also sets this title in edit mode, so whichever of the two runs later decides
        // the shown title.
        tvTitle.text="增加地址"
        // The lists are filled later by postGetProvinceCityAreaSucceed; until they exist, its ?.
        // calls do nothing.
        proinceLists = ArrayList()
        cityLists = ArrayList()
        areLists = ArrayList()
        proinceId = ArrayList<Int>()
        cityId = ArrayList()
        areId = ArrayList()

    }

    override fun initListener() {
        super.initListener()

       val et_nameText= RxTextView.textChanges(et_name)
        val et_phonenumberText=RxTextView.textChanges(et_phonenumber)
        val et_district_oneText= RxTextView.textChanges(et_district_one)
        val et_xiangqingText= RxTextView.textChanges(et_xiangqing)

        // Save button is enabled only while every field has text
        Observable.combineLatest(et_nameText,et_phonenumberText,et_district_oneText,et_xiangqingText,
                Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> { name, phone, district, detail ->
                    name.isNotEmpty() && phone.isNotEmpty() && district.isNotEmpty() && detail.isNotEmpty()
                })
                .compose(bindLifecycle())
                .subscribe {text ->
                    rl_baocun.isEnabled=text
                }


        ibLeftButton.setOnClickListener { finish()}

        // addssid is 0 when adding, and delete is clickable only once initData has made the button
        // visible.
        iv_delete.setOnClickListener { presenter.postdeleteaddress(addssid) }


        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.btnMan -> {
                        anniu="1"

                        }
                R.id.btnWoman -> {
                        anniu="2"

                        }

            }
        }

        rg_nv.setOnCheckedChangeListener { _, checkedId ->

            when(checkedId){
                R.id.yes -> {
                    agree="1"
                }
                R.id.no -> {
                    agree="0"

                }
            }
        }


        et_name.setOnClickListener {
            et_name.isCursorVisible = true;
        }


        // The checks run in order and only the first failing one shows a toast; the phone format
        // check comes after the empty check, so an empty number gets the "enter phone" message.
        rl_baocun.setOnClickListener {
            val name = et_name.text.toString().trim()
            val phoneNumber = et_phonenumber.text.toString().trim()
            val detail = et_xiangqing.text.toString().trim()
            val district = et_district_one.text.toString().trim()


            if(TextUtils.isEmpty(name)){
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            }else if(TextUtils.isEmpty(phoneNumber)){
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            }else if (!CommonUtils.checkPhone(phoneNumber)){
                Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show()
            }else if (TextUtils.isEmpty(district)){
                Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show()

            }else if(TextUtils.isEmpty(detail)){
                Toast.makeText(this, "请输入地址详情", Toast.LENGTH_SHORT).show()

            }else{

                presenter.postsaveaddress(addssid,name,phoneNumber,anniu,detail,agree,type,provinces,cityi,arei)

            }

        }


        // Requests the region tree. The picker opens only after postGetProvinceCityAreaSucceed
        // returns.
        rl_district.setOnClickListener {
            //显示城市
            presenter.postGetProvinceCityArea()
            keyboard()
        }
    }

    private fun keyboard() {
        // Hides the soft keyboard through the decor view's window token, so it does not cover the
        // picker that opens after the region request.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager//强制隐藏键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(this
                    .window.decorView.windowToken, 0)
        }
    }

    override fun showLoading() {
        // Both guards make repeated show or dismiss calls harmless when requests overlap.
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }

    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }

    }

    override fun onNoNetwork() {

    }

    // Fills the form from the stored address. Setting the region ids here lets the user save
    // without reopening the picker; checking the sex and default buttons sets anniu and agree.
    override fun postmodifieraddressSucceed(t: ModifyAddressBean) {

        et_name.text= Editable.Factory.getInstance().newEditable(t.consignee)
        et_phonenumber.text=Editable.Factory.getInstance().newEditable(t.mobile)
        radioGroup.check(if (t.sex == "2") R.id.btnWoman else R.id.btnMan)
        rg_nv.check(if (t.is_default == "0") R.id.no else R.id.yes)

        et_xiangqing.text=Editable.Factory.getInstance().newEditable(t.address)

        et_district_one.text = "${t.province_name} ${t.city_name} ${t.district_name}"
        // These ids come from the stored address, not from picker indices, so the lists built for
        // the picker are not needed here.
        provinces=t.province
        cityi=t.city
        arei = t.district
    }

    override fun postsaveaddressSucceed(t: HttpResult<Any>) {

        // Only result 1 closes the screen; any other value keeps the form open and shows the
        // server's msg.
        if (t.result==1){
            val homeActivity = Intent(App.context, ShippingAddressActivity::class.java)
            // The caller receives result code 2 with "tete_one" set to 10; the delete path sends
            // the same pair.
            homeActivity.putExtra("tete_one",10)
            setResult(2,homeActivity)
            finish()

        }else showToast(t.msg)


    }

    // Unlike save, this closes the screen without checking t.result.
    override fun postdeleteaddressSucceed(t: HttpResult<Any>) {

        val homeActivity = Intent(App.context, ShippingAddressActivity::class.java)
        homeActivity.putExtra("tete_one",10)
        setResult(2,homeActivity)
        finish()

    }

    override fun postGetProvinceCityAreaSucceed(t: List<MineProvincesBean>) {
        // Clearing first matters because every tap on rl_district requests the tree again; without
        // it, a second response would append a second copy of every province, and the picker would
        // list each one twice.
        listOf(proinceLists, cityLists, areLists, proinceId, cityId, areId).forEach { it?.clear() }
        var num = t.size

        // For an empty response, 0..-1 is an empty range, so the picker opens with no items; a
        // province without cities gets an empty city list and an empty area list.
        for (i in 0..(num - 1)) {
            proinceLists?.add(t[i].province)
            proinceId?.add(t[i].province_id)
            var cityList = ArrayList<String>()
            var cityListId = ArrayList<Int>()
            var areList = ArrayList<MutableList<String>>()
            var areListId =  ArrayList<MutableList<Int>>()

            var num2 = t[i].city.size

            for (j in 0..(num2 - 1)) {
                var city = t[i].city[j].city
                val cityId = t[i].city[j].city_id
                cityList.add(city)
                cityListId.add(cityId)
                var provinceAreList = ArrayList<String>()
                var provinceAreListId = ArrayList<Int>()
                var num3 = t[i].city[j].area.size
                for (k in 0..(num3 - 1)) {
                    var provinceArea = t[i].city[j].area[k].area
                    val provinceAreaId = t[i].city[j].area[k].area_id
                    provinceAreList.add(provinceArea)
                    provinceAreListId.add(provinceAreaId)
                }
                // areList gains one area list for each city, so areLists[i][j] always lines up
                // with cityLists[i][j].
                areList.add(provinceAreList)
                areListId.add(provinceAreListId)
            }
            cityLists?.add(cityList)
            cityId?.add(cityListId)
            areLists?.add(areList)
            areId?.add(areListId)
        }

        popoverProvinces()


    }

    private fun popoverProvinces() {

        // The listener turns picker indices into ids. For example, a choice of (1, 0, 2) shows the
        // names at those positions and sets provinces = proinceId[1], cityi = cityId[1][0] and
        // arei = areId[1][0][2].
        val options1 = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->

            et_district_one.text = "${proinceLists?.get(options1)} ${cityLists!![options1][options2]} ${areLists!![options1][options2][options3]}"
            provinces = proinceId!![options1]
            cityi = cityId!![options1][options2]
            arei = areId!![options1][options2][options3]
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .build<String>()

        // The three levels are linked: the city list shown depends on the chosen province index,
        // and the area list depends on both the province and city indices.
        options1.setPicker(proinceLists, cityLists, areLists)
        options1.show()
    }

}
