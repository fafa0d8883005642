/*
 * Shows one good's header (banner, name, price, quantity counter) above a two-column, paged grid
 * of goods, with a local shopping cart kept in step with a badge, a running total, a coupon bar
 * and a checkout bar. The presenter loads the cart, the header and the list pages, and its success
 * callbacks refill shoppingCart, datas and the header fields. Taps on the header counter, the grid
 * add buttons and the cart-sheet rows change shoppingCart, countNum, shopcartNum and moneyPrice
 * locally. Each of those taps then calls initShowUsableCoupon and initDispatching to restyle the
 * bottom bar. insertShopCart sends the whole cart back on pause, on an item switch, on checkout
 * and on clear, and the submit callback reloads the cart from the server.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.ProductDetailContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.meldarix.www.heatingsystem.mvp.presenter.ProductDetailPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ProductDetailAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ShopCartAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.paradoxie.shopanimlibrary.AniManager
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.ext.inflateLayout
import kotlinx.android.synthetic.main.activity_product_detail.*
import java.text.DecimalFormat

class ProductDetailActivity : BaseMvpActivity<ProductDetailPresenter>(), ProductDetailContract.View {
    /**
     * Reset to false before each header add; it becomes true when the header good already has a
     * cart row, and false afterwards means a new row is appended.
     */
    var addFlag: Boolean = false
    /**
     * Same role as addFlag, but for the add button on a grid item.
     */
    var productFlag: Boolean = false
    /**
     * Running cart total, seeded from the cart response's goods_price and then moved up or down by
     * each local add or remove; it is compared against dispatching_price and usable_coupon_maney.
     */
    var moneyPrice: Double = 0.0
    /**
     * Unit price of the header good, parsed from the header response's goods_price; the header
     * plus and minus steps add or subtract it.
     */
    var shop_price: Double = 0.0
    /**
     * One-based page of the goods list; onStart and a grid tap reset it to 1, and load-more
     * increments it.
     */
    private var pageId = 1
    /**
     * Minimum order for checkout, taken from the cart response's dispatching field.
     */
    private var dispatching_price: Int = 0
    /**
     * Set by the header response; together with usable_coupon_maney it decides whether layout_has
     * is visible.
     */
    var usable_coupon_flag: Boolean = false
    var usable_coupon_maney: Double = 0.0
    /**
     * Gives seller_id for every presenter request; the lazy delegate builds it on first use.
     */
    val spHelp: EncryptPrefsHelper by lazy {
        EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE))
    }
    /**
     * Backs productDetailAdapter; created in initView and changed in place by the list callbacks.
     */
    lateinit var datas: ArrayList<ProductDetailBean>
    /**
     * Local mirror of the cart; every handler mutates this same list and rebinds it with
     * shopcartAdapter.setNewData.
     */
    lateinit var shoppingCart: ArrayList<ShoppingCartBean.CartData>
    private val productDetailAdapter by lazy { ProductDetailAdapter(R.layout.item_product_detail) }
    private val shopcartAdapter by lazy { ShopCartAdapter(R.layout.item_che) }
    private lateinit var slBanner: SliderLayout
    private lateinit var tvName: AppCompatTextView
    private lateinit var tvSales: AppCompatTextView
    private lateinit var tvPrice: AppCompatTextView
    private lateinit var ivReduce: AppCompatImageView
    private lateinit var ivAdd: AppCompatImageView
    private lateinit var tvCount: AppCompatTextView
    private lateinit var tvDescribe: AppCompatTextView
    private lateinit var bottomSheet: View
    /**
     * Good shown in the header, read from the "goods_id" intent extra and replaced on a grid tap;
     * handlers match cart rows against it.
     */
    var goods_id = 0
    /**
     * Cart quantity of the header good shown in tvCount; the header response resets it from
     * goods_cart_num.
     */
    var countNum = 0
    /**
     * Total item count behind the badge tv_count; the badge text is capped at "99+".
     */
    var shopcartNum = 0
    /**
     * Stock of the header good, from the header response's store_count; ivAdd refuses to go past
     * it.
     */
    var sotre_count = 0
    /**
     * name, spec and img hold the header good's details so ivAdd can build a new cart row without
     * another request.
     */
    var name = ""
    var spec = ""
    var img = ""
    /**
     * Null until createBottomSheetView runs; it is replaced each time the sheet view is inflated.
     */
    private var tvClear: AppCompatTextView? = null
    private var che_recycler: RecyclerView? = null
    private lateinit var buyImg: ImageView
    private lateinit var mAniManager: AniManager
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * The badge, price total and minimum order come from this response. An empty cart zeroes the
     * local count and total.
     */
    override fun postProductDetailShoppingCartSucceed(t: ShoppingCartBean) {
        // The list is refilled in place, so the adapter and all handlers keep working on the same
        // object.
        shoppingCart.clear()
        shoppingCart.addAll(t.cart_data)
        if (shoppingCart.size > 0) {
            shopcartNum = t.total_num
            shopcartAdapter.setNewData(shoppingCart)
            tv_count.visibility = View.VISIBLE
            // For example, total_num 120 shows "99+" and 42 shows "42".
            if (t.total_num > 99) {
                tv_count.setText("99+")
            } else {
                tv_count.setText("${t.total_num}")
            }
            // The local running total starts from goods_price, while the label below shows the
            // server's sum_price string as is.
            moneyPrice = t.goods_price.toDouble()
        } else {
            shopcartNum = 0
            moneyPrice = 0.0
            tv_count.visibility = View.GONE
        }
        tv_total_price.text = t.sum_price
        tv_dispatch.text = "另需配送费：￥ ${t.freight}元"
        dispatching_price = t.dispatching

        // Both checks must run after moneyPrice and dispatching_price are updated above, because
        // they read those fields.
        initShowUsableCoupon()

        initDispatching()


    }

    /**
     * Below the minimum order the checkout bar is greyed, made non-clickable and shows the minimum
     * amount; at or above it, the bar turns red and reads checkout. For example, a total of 18.5
     * with dispatching 20 is greyed, and 20.0 enables it.
     */
    fun initDispatching() {
        if (moneyPrice < dispatching_price) {
            layout_go_to_pay.background = resources.getDrawable(R.color.hint_text)
            tv_go_to_pay.setTextColor(resources.getColor(R.color.gray_text))
            tv_go_to_pay.text = "￥${dispatching_price}起送"
            layout_go_to_pay.isClickable = false
        } else {
            layout_go_to_pay.background = resources.getDrawable(R.color.main_red)
            tv_go_to_pay.setTextColor(resources.getColor(R.color.white))
            tv_go_to_pay.text = "去结算"
            layout_go_to_pay.isClickable = true
        }
    }

    /**
     * layout_has shows only when a coupon is flagged usable and the total has reached its
     * threshold; with a threshold of 50, a total of 49.99 hides it and 50.0 shows it.
     */
    fun initShowUsableCoupon() {
        if (usable_coupon_flag) {
            if (moneyPrice < usable_coupon_maney) {
                layout_has.visibility = View.GONE
            } else {
                layout_has.visibility = View.VISIBLE
            }
        } else {
            layout_has.visibility = View.GONE
        }
    }


    /**
     * Once the server has stored the submitted cart, the cart is fetched again so the badge and
     * the total come from the server.
     */
    override fun postProductDetailSubmitShopCartSucceed(t: List<ShopCartBean>) {
        presenter.postProductDetailShoppingCart(spHelp.seller_id)
    }

    /**
     * Page 1 replaces the list. Later pages append, and an empty later page calls loadMoreEnd,
     * which tells the adapter there is no more data.
     */
    override fun postProductDetailSucceed(t: List<ProductDetailBean>) {
        if (pageId == 1) {
            datas.clear()
            datas.addAll(t)
            productDetailAdapter.setNewData(datas)
        } else {
            if (t.isNotEmpty()) {
                datas.addAll(t)
                productDetailAdapter.setNewData(datas)
                productDetailAdapter.loadMoreComplete()
            } else {
                productDetailAdapter.loadMoreEnd()
            }
        }
    }


    override fun onLoadPresenter(): ProductDetailPresenter {
        return ProductDetailPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_product_detail
    }

    override fun initData() {
    }

    /**
     * Runs on every return to the screen: the cart, the header for goods_id and the list from page
     * 1 are reloaded. The header call resets countNum from goods_cart_num.
     */
    override fun onStart() {
        super.onStart()
        presenter.postProductDetailShoppingCart(spHelp.seller_id)
        presenter.postProductDetailHeader(spHelp.seller_id, goods_id)
        // Paging is reset so the list reply replaces the grid instead of appending to it.
        pageId = 1
        presenter.postProductDetail(spHelp.seller_id, pageId)
    }

    override fun initView() {
        tvTitle.text = "商品详情"
        // A missing extra gives 0.
        goods_id = intent.getIntExtra("goods_id", 0)
        // Both lists must exist before initHeader, setNewData and the replies to onStart's
        // requests use them.
        datas = arrayListOf()
        shoppingCart = arrayListOf()
        initHeader()
        // Pull-to-refresh is turned off; the list reloads in onStart and pages through load-more.
        detail_fresh.isEnabled = false
        detail_recycler.layoutManager = GridLayoutManager(this, 2)
        detail_recycler.adapter = productDetailAdapter
        productDetailAdapter.setNewData(datas)
        mAniManager = AniManager()
    }

    private fun initHeader() {
        val headerView = inflateLayout(R.layout.layout_product_detail_header)
        // The header fields are assigned only when inflation returns a view, and every later
        // header update relies on that.
        headerView?.let {
            slBanner = it.findViewById(R.id.slBanner)
            tvName = it.findViewById(R.id.tv_name)
            tvSales = it.findViewById(R.id.tv_sales)
            tvPrice = it.findViewById(R.id.tv_price)
            ivReduce = it.findViewById(R.id.iv_reduce)
            ivAdd = it.findViewById(R.id.iv_add)
            tvCount = it.findViewById(R.id.tv_count)
            tvDescribe = it.findViewById(R.id.tv_describe)
        }
        productDetailAdapter.addHeaderView(headerView)
        val view = TextSliderView(this)
        view.image(R.mipmap.img_home_default).scaleType = BaseSliderView.ScaleType.Fit
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        slBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        // The slider changes slides every 3000 milliseconds.
        slBanner.setDuration(3000)
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            this@ProductDetailActivity.finish()
        }

        // Load-more moves to the next page and requests it; postProductDetailSucceed appends the
        // result because pageId is no longer 1.
        productDetailAdapter.setOnLoadMoreListener({
            pageId++
            presenter.postProductDetail(spHelp.seller_id, pageId)
        }, detail_recycler)
        // A grid tap first submits the current cart, then makes the tapped good the header,
        // reloads the header and page 1, and scrolls to the top.
        productDetailAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    insertShopCart()
                    // goods_id changes before the header reply arrives, so later handlers match
                    // cart rows against the new good.
                    goods_id = datas[position].goods_id
                    presenter.postProductDetailHeader(spHelp.seller_id, datas[position].goods_id)
                    pageId = 1
                    presenter.postProductDetail(spHelp.seller_id, pageId)
                    detail_recycler.scrollToPosition(0)
                }

        xiaoche.setOnClickListener {
            if (presenter.hasLogin()) {
                    showBottomSheet()
                    // showBottomSheet inflates a new sheet view on every tap, so the new recycler
                    // has to be given its layout manager and adapter each time.
                    che_recycler?.layoutManager = LinearLayoutManager(this@ProductDetailActivity)
                    che_recycler?.adapter = shopcartAdapter
                    che_recycler?.addItemDecoration(DividerItemDecoration(this@ProductDetailActivity, DividerItemDecoration.VERTICAL))
            } else {
                toLogin()
            }
        }

        // Checkout only submits the cart and shows a toast.
        layout_go_to_pay.setOnClickListener {
            if (presenter.hasLogin()) {
                insertShopCart()
                showToast("去结算")
            } else {
                toLogin()
            }
        }

        shopcartAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_che_iv_add -> {
                    // The row stops at its store_count before anything is raised, so the row, the
                    // header counter, the badge and the total stay in step.
                    if (shoppingCart[position].goods_num >= shoppingCart[position].store_count) {
                        showToast("没有库存了")
                        return@setOnItemChildClickListener
                    }
                    shoppingCart[position].goods_num++
                    shopcartAdapter.setNewData(shoppingCart)

                    // When this row is the header good, the header minus button and counter follow
                    // it.
                    if (shoppingCart[position].goods_id == goods_id) {
                        ivReduce.visibility = View.VISIBLE
                        tvCount.visibility = View.VISIBLE
                        ++countNum
                        tvCount.text = countNum.toString()

                    }

                    // The badge counts items, not rows, so each step changes it by one.
                    ++shopcartNum
                    tv_count.visibility = View.VISIBLE
                    if (shopcartNum > 99) {
                        tv_count.setText("99+")
                    } else {
                        tv_count.setText("${shopcartNum}")
                    }

                    // The total is kept as a running sum of unit prices, rounded to the cent so
                    // no drift builds up. DecimalFormat("#0.00") shows 0.5 as "0.50".
                    moneyPrice = Math.round((moneyPrice + shoppingCart[position].goods_price.toDouble()) * 100) / 100.0
                    val df = DecimalFormat("#0.00")
                    tv_total_price.text = df.format(moneyPrice)

                    initShowUsableCoupon()

                    initDispatching()


                }
                // Decrements this row, the header counter if it matches, the badge and the total,
                // then drops the row once it reaches zero.
                R.id.item_che_iv_reduce -> {
                    shoppingCart[position].goods_num--

                    if (shoppingCart[position].goods_id == goods_id) {
                        // Going from 1 to 0 hides the header minus button and counter instead of
                        // showing 0.
                        if (countNum <= 1) {
                            --countNum

                            ivReduce.visibility = View.GONE
                            tvCount.visibility = View.GONE
                        } else {
                            --countNum
                            tvCount.text = countNum.toString()
                        }
                    }

                    --shopcartNum
                    if (shopcartNum > 99) {
                        tv_count.setText("99+")
                    } else {
                        tv_count.setText("${shopcartNum}")
                    }
                    // An empty cart hides the badge instead of showing 0.
                    if (shopcartNum == 0) {
                        tv_count.visibility = View.GONE
                    }

                    // For example, a total of 30.00 minus "12.50" gives round(1750.0) / 100 =
                    // 17.5, which shows as "17.50".
                    moneyPrice = Math.round((moneyPrice - shoppingCart[position].goods_price.toDouble()) * 100) / 100.0
                    val df = DecimalFormat("#0.00")
                    tv_total_price.text = df.format(moneyPrice)

                    initShowUsableCoupon()

                    initDispatching()


                    if (shoppingCart[position].goods_num == 0) {
                        shopcartAdapter.remove(position)
                    }
                    shopcartAdapter.setNewData(shoppingCart)
                }
            }
        }

        // The header minus button lowers countNum, the matching cart row, the badge and the total
        // by one unit of shop_price.
        ivReduce.setOnClickListener {
            if (presenter.hasLogin()) {
                if (countNum <= 1) {
                    --countNum
                    ivReduce.visibility = View.GONE
                    tvCount.visibility = View.GONE
                } else {
                    --countNum
                    tvCount.text = countNum.toString()
                }

                // walk backwards so removing an entry does not shift the ones still to visit
                for (i in shoppingCart.size - 1 downTo 0) {
                    if (shoppingCart[i].goods_id == goods_id) {
                        shoppingCart[i].goods_num--
                        if (shoppingCart[i].goods_num == 0) {
                            shoppingCart.remove(shoppingCart[i])
                        }
                        shopcartAdapter.setNewData(shoppingCart)
                    }
                }

                --shopcartNum
                if (shopcartNum > 99) {
                    tv_count.setText("99+")
                } else {
                    tv_count.setText("${shopcartNum}")
                }
                if (shopcartNum == 0) {
                    tv_count.visibility = View.GONE
                }

                // The header good's unit price is subtracted, as opposed to the cart row's
                // goods_price used in the sheet handlers.
                moneyPrice = Math.round((moneyPrice - shop_price) * 100) / 100.0
                val df = DecimalFormat("#0.00")
                tv_total_price.text = df.format(moneyPrice)

                initShowUsableCoupon()

                initDispatching()

            } else {
                toLogin()
            }
        }

        ivAdd.setOnClickListener {
            if (presenter.hasLogin()) {
                // With a stock of 3 and countNum already 3, only the out-of-stock toast is shown
                // and nothing changes.
                if (countNum >= sotre_count) {
                    showToast("没有库存了")
                } else {
                    addFlag = false
                    ivReduce.visibility = View.VISIBLE
                    tvCount.visibility = View.VISIBLE
                    ++countNum
                    tvCount.text = countNum.toString()

                    // Looks for an existing row for the header good and bumps its quantity.
                    for (i in 0 until shoppingCart.size) {
                        if (shoppingCart[i].goods_id == goods_id) {
                            addFlag = true
                            shoppingCart[i].goods_num++
                            shopcartAdapter.setNewData(shoppingCart)
                        }
                    }
                    if (!addFlag) {
                        // The new row is built from the header good's saved name, price, image,
                        // spec and stock, with countNum as its quantity.
                        shoppingCart.add(ShoppingCartBean.CartData(0, goods_id, name, shop_price.toString(), img, spec, countNum, sotre_count, 1))
                        shopcartAdapter.setNewData(shoppingCart)
                    }

                    ++shopcartNum
                    tv_count.visibility = View.VISIBLE
                    if (shopcartNum > 99) {
                        tv_count.setText("99+")
                    } else {
                        tv_count.setText("${shopcartNum}")
                    }

                    // The header good's shop_price is added, rounded to the cent like the other
                    // totals.
                    moneyPrice = Math.round((moneyPrice + shop_price) * 100) / 100.0
                    val df = DecimalFormat("#0.00")
                    tv_total_price.text = df.format(moneyPrice)

                    initShowUsableCoupon()

                    initDispatching()

                }
            } else {
                toLogin()
            }
        }

        productDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // A grid add bumps the good's existing cart row up to its stock, or appends a new
                // row with quantity 1.
                R.id.iv_goods_add -> {
                    productFlag = false
                    for (i in 0 until shoppingCart.size) {
                        if (datas[position].goods_id == shoppingCart[i].goods_id) {
                            productFlag = true
                            if (shoppingCart[i].goods_num >= shoppingCart[i].store_count) {
                                showToast("没有库存了")
                                // At stock the whole handler returns, so no header change and no
                                // animation happen.
                                return@setOnItemChildClickListener
                            } else {
                                shoppingCart[i].goods_num++
                                shopcartAdapter.setNewData(shoppingCart)
                            }
                        }
                    }
                    if (!productFlag) {
                        // A new row takes goods_price as its price and builds its spec as
                        // shop_price + "/" + goods_company, the same as the header does.
                        shoppingCart.add(ShoppingCartBean.CartData(0, datas[position].goods_id,
                                datas[position].goods_name, datas[position].goods_price, datas[position].pic,
                                datas[position].shop_price.toString() + "/" + datas[position].goods_company, 1, datas[position].store_count, 1))
                        shopcartAdapter.setNewData(shoppingCart)
                    }
                    // The header counter follows the cart row when the tapped good is the one shown.
                    if (datas[position].goods_id == goods_id) {
                        ivReduce.visibility = View.VISIBLE
                        tvCount.visibility = View.VISIBLE
                        tvCount.text = (++countNum).toString()
                    }
                    // The badge and the total for a grid add change only when the fly animation
                    // ends, in startAnim's listener.
                    startAnim(view, position)
                }
            }
        }
    }

    private fun toLogin() {
        val intent = Intent(this@ProductDetailActivity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Joins ids and quantities into two parallel comma-separated strings in cart order: rows (12,
     * 2) and (7, 1) give "12,7" and "2,1". An empty cart sends "0" and "0".
     */
    fun insertShopCart() {
        if (shoppingCart.size != 0) {
            var good = ""
            var num = ""
            for (i in 0 until shoppingCart.size) {
                // Every entry except the last gets a trailing comma.
                if (i != shoppingCart.size - 1) {
                    good += shoppingCart[i].goods_id.toString() + ","
                    num += shoppingCart[i].goods_num.toString() + ","
                } else {
                    good += shoppingCart[i].goods_id
                    num += shoppingCart[i].goods_num
                }
            }
            presenter.postProductDetailSubmitShopCart(spHelp.seller_id, good, num)
        } else {
            presenter.postProductDetailSubmitShopCart(spHelp.seller_id, "0", "0")
        }
    }


    override fun showLoading() {
        // The isShowing check keeps overlapping requests from calling show on a dialog that is
        // already up.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        // Dismisses only while the dialog is showing, so the call can be repeated.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {
    }

    //图片添加动画
    fun startAnim(v: View, position: Int) {
        // Window coordinates of the tapped button and the cart icon give the start and end points
        // of the flying dot; setTime(300) sets the flight time.
        val end_location = IntArray(2)
        val start_location = IntArray(2)
        v.getLocationInWindow(start_location)
        xiaoche.getLocationInWindow(end_location)
        buyImg = ImageView(this)
        buyImg.setImageResource(R.mipmap.yuan)
        mAniManager.setTime(300)
        mAniManager.setAnim(this@ProductDetailActivity, buyImg, start_location, end_location)
        // The listener is set again on each call, and its end callback adds the tapped item's
        // goods_price to the total and one to the badge.
        mAniManager.setOnAnimListener(object : AniManager.AnimListener {
            override fun setAnimEnd(manager: AniManager?) {
                ++shopcartNum
                tv_count.visibility = View.VISIBLE
                if (shopcartNum > 99) {
                    tv_count.setText("99+")
                } else {
                    tv_count.setText("${shopcartNum}")
                }

                // datas[position] is read when the animation ends, not when the button was tapped.
                moneyPrice = Math.round((moneyPrice + datas[position].goods_price.toDouble()) * 100) / 100.0
                val df = DecimalFormat("#0.00")
                tv_total_price.text = df.format(moneyPrice)

                initShowUsableCoupon()

                initDispatching()
            }

            override fun setAnimBegin(manager: AniManager?) {
            }
        })
    }


    override fun postProductDetailHeaderSucceed(t: ProductDetailHeaderBean) {
        // Old slides are removed first so that switching goods does not stack their images.
        slBanner.removeAllSliders()
        val banner = t.goods_images
        for (i in 0 until banner.size) {
            val textSliderView = TextSliderView(App.context)

            textSliderView
                    .image(banner[i].image_url)
                    .scaleType = BaseSliderView.ScaleType.Fit

            slBanner.addSlider(textSliderView)
        }
        tvName.text = t.goods_name
        tvSales.text = t.sales_sum
        tvPrice.text = t.goods_price
        name = t.goods_name
        img = t.original_img
        // For example, shop_price 12.5 and goods_company "box" give "12.5/box".
        spec = t.shop_price.toString() + "/" + t.goods_company

        // The server's cart quantity for this good replaces any local counter value.
        countNum = t.goods_cart_num
        sotre_count = t.store_count
        shop_price = t.goods_price.toDouble()

        if (t.goods_cart_num != 0) {
            ivReduce.visibility = View.VISIBLE
            tvCount.visibility = View.VISIBLE
            tvCount.text = t.goods_cart_num.toString()
        } else {
            ivReduce.visibility = View.GONE
            tvCount.visibility = View.GONE
        }

        tvDescribe.text = t.goods_remark

        // The coupon threshold arrives as a string and is parsed before it is compared with
        // moneyPrice.
        usable_coupon_maney = t.usable_coupon.maney.toDouble()
        //可用优惠券展示
        if (t.usable_coupon.is_show == 1) {
            // With is_show 1 the coupon counts as usable whatever its amount.
            usable_coupon_flag = true

            if (moneyPrice < usable_coupon_maney) {
                layout_has.visibility = View.GONE
            } else {
                layout_has.visibility = View.VISIBLE
            }
        } else {
            // When is_show is not 1, a non-zero amount still marks the coupon usable. Here too the
            // bar appears once the total reaches the threshold, as in initShowUsableCoupon.
            if (t.usable_coupon.maney != "0") {
                usable_coupon_flag = true

                if (moneyPrice >= usable_coupon_maney) {
                    layout_has.visibility = View.VISIBLE
                } else {
                    layout_has.visibility = View.GONE
                }
            } else {
                usable_coupon_flag = false
                layout_has.visibility = View.GONE
            }
        }
    }

    /**
     * The view is inflated against the decor view without attaching, which gives it layout params.
     * It also stores tvClear and che_recycler for the caller.
     */
    private fun createBottomSheetView(): View {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.shopping_cart_dialog, window.decorView as ViewGroup, false)
        tvClear = view.findViewById(R.id.tv_delete)
        che_recycler = view.findViewById(R.id.che_recycler)
        return view
    }

    /**
     * A tap toggles the sheet: an open sheet is dismissed, and an empty cart never opens it.
     */
    private fun showBottomSheet() {
        bottomSheet = this.createBottomSheetView()
        if (layout_bottom.isSheetShowing) {
            layout_bottom.dismissSheet()
        } else {
            if (shoppingCart.size != 0) {
                layout_bottom.showWithSheetView(bottomSheet)
            }
        }
        // The clear listener goes on the newly inflated tvClear, even when the sheet was not
        // opened.
        tvClear?.setOnClickListener {
            for (i in 0 until shoppingCart.size) {
                // If the header good is in the cart, its header counter is reset and hidden.
                if (goods_id == shoppingCart[i].goods_id) {
                    countNum = 0
                    ivReduce.visibility = View.GONE
                    tvCount.visibility = View.GONE
                }
            }
            shoppingCart.clear()
            shopcartAdapter.setNewData(shoppingCart)
            shopcartNum = 0
            tv_count.visibility = View.GONE
            moneyPrice = 0.0
            val df = DecimalFormat("#0.00")
            tv_total_price.text = df.format(moneyPrice)

            // Submitting the emptied cart sends "0" and "0", and the submit reply reloads the cart
            // from the server.
            insertShopCart()

            initShowUsableCoupon()

            initDispatching()
        }


    }

    /**
     * Every time the screen leaves the foreground, the local cart is pushed to the server, and the
     * reply reloads it.
     */
    override fun onPause() {
        super.onPause()
        insertShopCart()
    }
}
