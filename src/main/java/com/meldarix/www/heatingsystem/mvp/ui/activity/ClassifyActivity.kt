/*
 * Shows one category's goods in two lists and keeps a purchase cart that is edited locally and
 * then synced to the server. The intent's names and catIds give cId. onStart asks the presenter
 * for that category's goods and for the cart, and the Succeed callbacks rebuild goods, first,
 * second and shoppingCart from the replies. Plus and minus taps in either list change goods_num in
 * goods and in shoppingCart together and move shopcartNum and moneyPrice by one unit.
 * initShowUsableCoupon and initDispatching then refresh the coupon banner and the checkout button.
 * insertShopCart sends the whole cart as comma-joined ids and counts, and
 * postSubmitShopCartSucceed reloads the cart from the server.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.base.BaseRecyclerAdapter
import com.meldarix.www.heatingsystem.mvp.contract.ClassifyContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.meldarix.www.heatingsystem.mvp.presenter.ClassifyPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ClassifyFirstAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ClassifySecondAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ClassifyTitleAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ShopCartAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.quavetia.library.base.BaseMvpActivity
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.activity_classify.*
import java.text.DecimalFormat

/**
 * View side of ClassifyContract. initListener reads firstAdapter, which initView creates, so
 * initView must run before initListener.
 */
class ClassifyActivity : BaseMvpActivity<ClassifyPresenter>(), ClassifyContract.View {

    /**
     * names and catIds are parallel lists from the intent: names[i] is the label for category id
     * catIds[i].
     */
    lateinit var names: ArrayList<String>
    lateinit var catIds: ArrayList<Int>
    /**
     * Name of the selected category. It is matched against names to find cId and is highlighted in
     * the title popup.
     */
    lateinit var titleName: String
    lateinit var firstAdapter: ClassifyFirstAdapter
    lateinit var classifyTitleAdapter: ClassifyTitleAdapter
    /**
     * One label per entry of goods, shown in the left-hand list.
     */
    lateinit var first: ArrayList<String>
    /**
     * Goods of the selected category, refilled from goods[firstPosition].list. It holds the same
     * item objects as goods, so a goods_num change made through goods shows here after a notify.
     */
    lateinit var second: ArrayList<ClassifyBean.GoodsList.GoodsTwoList>
    /**
     * Holds only the latest reply, because it is cleared before each add.
     */
    lateinit var mDatas: ArrayList<ClassifyBean>
    /**
     * Categories of the latest reply. The plus and minus handlers keep an item's goods_num equal
     * between goods[0] and any other category holding the same goods_id.
     */
    lateinit var goods: ArrayList<ClassifyBean.GoodsList>

    /**
     * Local cart, with one entry per goods_id. An entry is dropped when its goods_num reaches 0.
     */
    lateinit var shoppingCart: ArrayList<ShoppingCartBean.CartData>
    /**
     * Index into goods of the selected category, kept equal to firstAdapter.position.
     */
    var firstPosition = 0
    private var gridView: GridView? = null
    private lateinit var bottomSheet: View
    private var classify_che_recycler: RecyclerView? = null
    private var classify_tvClear: AppCompatTextView? = null
    var cId: Int = -1//类id
    /**
     * pageId is never reassigned in this class, so every goods request asks for page 1.
     */
    private var pageId: Int = 1//页数
    private var mCirclePop: EasyPopup? = null

    override fun onLoadPresenter(): ClassifyPresenter {
        return ClassifyPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_classify
    }

    override fun initData() {}

    /**
     * Runs each time the activity becomes visible, including on return from the detail or login
     * screens, so counts changed elsewhere are reloaded from the server.
     */
    override fun onStart() {
        super.onStart()
        presenter.postClssifyGoods(spHelp.seller_id, pageId, cId)
        presenter.postShoppingCart(spHelp.seller_id)
    }

    /**
     * The activity must be started with the extras names, catIds and tv_title. The lists are
     * created here before any callback can fill them.
     */
    override fun initView() {
        names = arrayListOf()
        catIds = arrayListOf()
        first = arrayListOf()
        second = arrayListOf()
        mDatas = arrayListOf()
        goods = arrayListOf()
        shoppingCart = arrayListOf()
        names.addAll(intent.getStringArrayListExtra("names"))
        catIds.addAll(intent.getIntegerArrayListExtra("catIds"))
        titleName = intent.getStringExtra("tv_title")
        tvTitle.text = titleName
        // There is no break, so a name listed twice takes the id of its last match. If no name
        // matches, cId stays -1. Example: names ["A","B"], catIds [3,7] and title "B" give cId 7.
        for (i in 0 until names.size) {
            if (titleName == names[i]) {
                cId = catIds[i]
            }
        }
        firstAdapter = ClassifyFirstAdapter(this, first)
        classify_recycler.layoutManager = LinearLayoutManager(this)
        classify_recycler.adapter = firstAdapter
        // The goods list stays visible and the empty view hidden until the first reply decides
        // which one to show.
        tv_empty.visibility = View.GONE
        classify_recycler_two.visibility = View.VISIBLE
        classify_recycler_two.layoutManager = LinearLayoutManager(this)
        // secondAdapter is lazy, so this first access creates it.
        classify_recycler_two.adapter = secondAdapter
        classify_recycler_two.addItemDecoration(DividerItemDecoration(this@ClassifyActivity, DividerItemDecoration.VERTICAL))
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
        layout_tvTitle.setOnClickListener {
            showPop()
        }
        // The search icon only shows a toast and pushes the current cart to the server.
        iv_search.setOnClickListener {
            showToast("搜索界面")
            insertShopCart()
        }
        // Tapping the category that is already selected does nothing. Any other tap moves the
        // selection and either refills second or shows the empty view.
        firstAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                if (firstAdapter.position != position) {
                    second.clear()
                    firstAdapter.position = position
                    firstPosition = position
                    firstAdapter.notifyDataSetChanged()
                    if (goods[position].list.size == 0) {
                        tv_empty.visibility = View.VISIBLE
                        classify_recycler_two.visibility = View.GONE
                    } else {
                        tv_empty.visibility = View.GONE
                        classify_recycler_two.visibility = View.VISIBLE
                        second.addAll(goods[position].list)
                        secondAdapter.setNewData(second)
                    }
                }

            }

        })
        // Saves the cart before opening the detail screen for the tapped goods_id. onStart reloads
        // both lists on return.
        secondAdapter.setOnItemClickListener { adapter, view, position ->
            insertShopCart()
            var intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtra("goods_id", second[position].goods_id)
            startActivity(intent)
        }
        secondAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Adding needs login and stock: if goods_num is 5 and store_count is 5, only a
                // toast is shown and nothing changes.
                R.id.iv_add -> {
                    if (presenter.hasLogin()) {
                        if (goods[firstPosition].list[position].goods_num >= goods[firstPosition].list[position].store_count) {
                            showToast("没有库存了")
                        } else {
                            // Reset before the cart scan. It becomes true if the item already has
                            // a cart entry, which decides whether a new entry is added below.
                            shopcartFlag = false
                            // second is rebuilt from the same list and passed to setNewData so the
                            // row shows its new count.
                            second.clear()
                            goods[firstPosition].list[position].goods_num = goods[firstPosition].list[position].goods_num +1
                            second.addAll(goods[firstPosition].list)
                            secondAdapter.setNewData(second)
                            // From goods[0], the new count is copied to every matching item in the
                            // other categories. From any other category, it is copied only to
                            // goods[0].
                            if (firstPosition == 0) {
                                for (i in goods.indices) {
                                    if (i != 0) {
                                        for (j in 0 until goods[i].list.size) {
                                            if (goods[firstPosition].list[position].goods_id == goods[i].list[j].goods_id) {
                                                goods[i].list[j].goods_num = goods[firstPosition].list[position].goods_num
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (i in 0 until goods[0].list.size) {
                                    if (goods[firstPosition].list[position].goods_id == goods[0].list[i].goods_id) {
                                        goods[0].list[i].goods_num = goods[firstPosition].list[position].goods_num
                                    }
                                }
                            }
                            // The cart entry is raised by one on its own count, not copied from
                            // the goods item.
                            for (i in shoppingCart.indices) {
                                if (shoppingCart[i].goods_id == goods[firstPosition].list[position].goods_id) {
                                    shopcartFlag = true
                                    shoppingCart[i].goods_num = shoppingCart[i].goods_num +1
                                }
                            }
                            // New entries start from the goods item. Its goods_num is already at
                            // least 1 after the increment, and its spec text is shop_price, a
                            // slash and goods_company.
                            if (!shopcartFlag) {
                                shoppingCart.add(ShoppingCartBean.CartData(0, goods[firstPosition].list[position].goods_id,
                                        goods[firstPosition].list[position].goods_name, goods[firstPosition].list[position].goods_price,
                                        goods[firstPosition].list[position].original_img, goods[firstPosition].list[position].shop_price + "/" + goods[firstPosition].list[position].goods_company,
                                        goods[firstPosition].list[position].goods_num, goods[firstPosition].list[position].store_count, 1))
                            }
                            shopcartAdapter.setNewData(shoppingCart)

                            // shopcartNum counts units, not distinct goods: 2 of one item plus 1
                            // of another gives 3. The badge shows "99+" from 100 up.
                            shopcartNum = shopcartNum +1
                            tv_count.visibility = View.VISIBLE
                            if (shopcartNum > 99) {
                                tv_count.text = "99+"
                            } else {
                                tv_count.text = shopcartNum.toString()
                            }
                            // The running total is kept as a double rounded to the cent, so no drift
                            // builds up, and shown with two decimals: 12.5 is displayed as "12.50".
                            moneyPrice = Math.round((moneyPrice + goods[firstPosition].list[position].goods_price.toDouble()) * 100) / 100.0
                            val df = DecimalFormat("#0.00")
                            tv_total_price.text = df.format(moneyPrice)
                            // The coupon banner and the checkout button both depend on moneyPrice,
                            // so they are refreshed after every change to it.
                            initShowUsableCoupon()
                            initDispatching()
                        }
                    } else {
                        toLogin()
                    }
                }
                // Lowers the tapped item by one, mirrors the count as in the add branch, and
                // lowers its cart entry by one.
                R.id.iv_reduce -> {
                    if (presenter.hasLogin()) {
                        second.clear()
                        goods[firstPosition].list[position].goods_num = goods[firstPosition].list[position].goods_num -1
                        second.addAll(goods[firstPosition].list)
                        secondAdapter.setNewData(second)
                        if (firstPosition == 0) {
                            for (i in goods.indices) {
                                if (i != 0) {
                                    for (j in 0 until goods[i].list.size) {
                                        if (goods[firstPosition].list[position].goods_id == goods[i].list[j].goods_id) {
                                            goods[i].list[j].goods_num = goods[firstPosition].list[position].goods_num
                                        }
                                    }
                                }
                            }
                        } else {
                            for (i in 0 until goods[0].list.size) {
                                if (goods[firstPosition].list[position].goods_id == goods[0].list[i].goods_id) {
                                    goods[0].list[i].goods_num = goods[firstPosition].list[position].goods_num
                                }
                            }
                        }
                        // An entry that reaches 0 is only recorded here and removed after the
                        // loop, so the scan does not change the list it is iterating.
                        for (i in shoppingCart.indices) {
                            if (shoppingCart[i].goods_id == goods[firstPosition].list[position].goods_id) {
                                shoppingCart[i].goods_num = shoppingCart[i].goods_num -1
                                if (shoppingCart[i].goods_num == 0) {
                                    shopcartReduceInt = i
                                    shopcartReduceFlag = true
                                }
                            }
                        }
                        // Afterwards the index goes back to -1 and the flag is cleared, ready for
                        // the next tap.
                        if (shopcartReduceFlag) {
                            shoppingCart.remove(shoppingCart[shopcartReduceInt])
                            shopcartReduceInt = -1
                            shopcartReduceFlag = false
                        }
                        shopcartAdapter.setNewData(shoppingCart)
                        // The badge hides once the unit count drops to 0.
                        shopcartNum = shopcartNum -1
                        if (shopcartNum > 99) {
                            tv_count.text = "99+"
                        } else {
                            tv_count.text = shopcartNum.toString()
                        }
                        if (shopcartNum == 0) {
                            tv_count.visibility = View.GONE
                        }
                        moneyPrice = Math.round((moneyPrice - goods[firstPosition].list[position].goods_price.toDouble()) * 100) / 100.0
                        val df = DecimalFormat("#0.00")
                        tv_total_price.text = df.format(moneyPrice)
                        initShowUsableCoupon()
                        initDispatching()
                    } else {
                        toLogin()
                    }
                }
            }
        }
        // showBottomSheet inflates a fresh recycler on each call. Attaching the single
        // shopcartAdapter and a decoration to it here therefore does not stack decorations.
        xiaoche.setOnClickListener {
            if (presenter.hasLogin()) {
                showBottomSheet()
                classify_che_recycler?.layoutManager = LinearLayoutManager(this)
                classify_che_recycler?.adapter = shopcartAdapter
                classify_che_recycler?.addItemDecoration(DividerItemDecoration(this@ClassifyActivity, DividerItemDecoration.VERTICAL))

            } else {
                toLogin()
            }
        }
        // initDispatching makes this view unclickable while the total is below the minimum order,
        // so those taps are ignored.
        layout_go_to_pay.setOnClickListener {
            if (presenter.hasLogin()) {
                insertShopCart()
                showToast("去结算")
            } else {
                toLogin()
            }
        }
        // Buttons inside the cart sheet. Here position indexes shoppingCart.
        shopcartAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_che_iv_add -> {
                    // The stock limit comes from the cart entry. return@ leaves only this lambda.
                    if (shoppingCart[position].goods_num >= shoppingCart[position].store_count) {
                        showToast("没有库存了")
                        return@setOnItemChildClickListener
                    }
                    shoppingCart[position].goods_num = shoppingCart[position].goods_num +1
                    shopcartAdapter.setNewData(shoppingCart)
                    // A cart change copies the new count to every goods item with that id in all
                    // categories.
                    for (i in goods.indices) {
                        for (j in 0 until goods[i].list.size) {
                            if (shoppingCart[position].goods_id == goods[i].list[j].goods_id) {
                                goods[i].list[j].goods_num = shoppingCart[position].goods_num
                            }
                        }
                    }
                    // A notify is enough because second holds the same objects whose goods_num was
                    // just set.
                    secondAdapter.notifyDataSetChanged()
                    shopcartNum = shopcartNum +1
                    tv_count.visibility = View.VISIBLE
                    if (shopcartNum > 99) {
                        tv_count.text = "99+"
                    } else {
                        tv_count.text = shopcartNum.toString()
                    }
                    moneyPrice = Math.round((moneyPrice + shoppingCart[position].goods_price.toDouble()) * 100) / 100.0
                    val df = DecimalFormat("#0.00")
                    tv_total_price.text = df.format(moneyPrice)
                    initShowUsableCoupon()
                    initDispatching()

                }
                // Lowers the entry by one and mirrors the new count into goods.
                R.id.item_che_iv_reduce -> {
                    shoppingCart[position].goods_num = shoppingCart[position].goods_num -1
                    for (i in goods.indices) {
                        for (j in 0 until goods[i].list.size) {
                            if (shoppingCart[position].goods_id == goods[i].list[j].goods_id) {
                                goods[i].list[j].goods_num = shoppingCart[position].goods_num
                            }
                        }
                    }
                    secondAdapter.notifyDataSetChanged()
                    shopcartNum = shopcartNum -1
                    if (shopcartNum > 99) {
                        tv_count.text = "99+"
                    } else {
                        tv_count.text = shopcartNum.toString()
                    }
                    if (shopcartNum == 0) {
                        tv_count.visibility = View.GONE
                    }
                    // The total, the coupon banner and the button are updated while
                    // shoppingCart[position] still exists, since they read its price.
                    moneyPrice = Math.round((moneyPrice - shoppingCart[position].goods_price.toDouble()) * 100) / 100.0
                    val df = DecimalFormat("#0.00")
                    tv_total_price.text = df.format(moneyPrice)
                    initShowUsableCoupon()
                    initDispatching()
                    // Removal comes last because the earlier lines still read the entry at this
                    // position.
                    if (shoppingCart[position].goods_num == 0) {
                        shoppingCart.remove(shoppingCart[position])
                    }
                    shopcartAdapter.setNewData(shoppingCart)
                }
            }
        }
    }

    /**
     * Rebuilds all list state from the reply and resets the selection to the first category. A
     * reload in onStart therefore drops an earlier selection, and the reply's goods_num values
     * replace the local ones.
     */
    override fun postClssifyGoodsSucceed(t: ClassifyBean) {
        first.clear()
        mDatas.clear()
        goods.clear()
        second.clear()
        mDatas.add(t)
        for (i in mDatas.indices) {
            goods.addAll(mDatas[i].goods_list)
        }
        for (i in goods.indices) {
            first.add(goods[i].name)
        }
        firstAdapter.position = 0
        firstPosition = 0
        firstAdapter.notifyDataSetChanged()
        // Each new result selects the first category and fills the right-hand list from goods[0].
        // A reply with no category shows the empty view.
        if (goods.isEmpty() || goods[0].list.size == 0) {
            tv_empty.visibility = View.VISIBLE
            classify_recycler_two.visibility = View.GONE
        } else {
            tv_empty.visibility = View.GONE
            classify_recycler_two.visibility = View.VISIBLE
            second.addAll(goods[0].list)
            secondAdapter.setNewData(second)
        }
        usable_coupon_maney = t.usable_coupon.maney.toDouble()
        // When is_show is 1, the banner appears once the total reaches the coupon amount.
        // Otherwise a nonzero amount shows it the same way, as in initShowUsableCoupon. maney is
        // compared as the text "0".
        if (t.usable_coupon.is_show == 1) {
            usable_coupon_flag = true
            if (moneyPrice < usable_coupon_maney) {
                layout_has.visibility = View.GONE
            } else {
                layout_has.visibility = View.VISIBLE
            }
        } else {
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
     * Compares the total with the minimum order. With a minimum of 20, a total of 19.99 greys the
     * button, shows the minimum and disables it, while 20.00 enables it with the checkout label.
     */
    fun initDispatching() {
        if (moneyPrice < dispatching_price) {
            layout_go_to_pay.setBackgroundDrawable(resources.getDrawable(R.color.hint_text))
            tv_go_to_pay.setTextColor(resources.getColor(R.color.gray_text))
            tv_go_to_pay.text = "￥" + dispatching_price + "起送"
            layout_go_to_pay.isClickable = false
        } else {
            layout_go_to_pay.setBackgroundDrawable(resources.getDrawable(R.color.main_red))
            tv_go_to_pay.setTextColor(resources.getColor(R.color.white))
            tv_go_to_pay.text = "去结算"
            layout_go_to_pay.isClickable = true
        }
    }

    /**
     * Shows the banner only when a coupon applies and the total has reached its amount. With an
     * amount of 50, a total of 49.5 hides it.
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
     * Replaces the local cart with the server's. A non-empty cart takes shopcartNum from total_num
     * and moneyPrice from goods_price, while the label shows sum_price as sent. dispatching_price
     * is set before the two refresh calls so they use the new minimum.
     */
    override fun postShoppingCartSucceed(t: ShoppingCartBean) {
        shoppingCart.clear()
        shoppingCart.addAll(t.cart_data)
        if (shoppingCart.isNotEmpty()) {
            shopcartNum = t.total_num
            shopcartAdapter.setNewData(shoppingCart)
            tv_count.visibility = View.VISIBLE
            if (t.total_num > 99) {
                tv_count.text = "99+"
            } else {
                tv_count.text = t.total_num.toString()
            }
            moneyPrice = t.goods_price.toDouble()
        } else {
            // An empty cart, emptied here or elsewhere, zeroes the local count and total too.
            shopcartNum = 0
            moneyPrice = 0.0
            tv_count.visibility = View.GONE
        }
        tv_total_price.text = t.sum_price
        tv_dispatch.text = "另需配送费：￥ " + t.freight + "元"
        dispatching_price = t.dispatching
        initShowUsableCoupon()
        initDispatching()
    }

    /**
     * After a submit, the cart is fetched again so the local count and total follow the server's
     * figures.
     */
    override fun postSubmitShopCartSucceed(t: MutableList<ShopCartBean>) {
        presenter.postShoppingCart(spHelp.seller_id)
    }

    private fun toLogin() {
        var intent = Intent(this@ClassifyActivity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Both methods check isShowing, so repeated calls neither show the dialog twice nor dismiss it
     * twice.
     */
    override fun showLoading() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {
    }

    /**
     * Reads the "config" preferences through App.context. Its seller_id is sent with every
     * presenter request here.
     */
    val spHelp: EncryptPrefsHelper by lazy {
        EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE))
    }

    /**
     * The lazy adapters keep one instance for the whole activity, so each newly inflated cart
     * sheet reuses shopcartAdapter and its data.
     */
    private val secondAdapter: ClassifySecondAdapter by lazy {
        ClassifySecondAdapter(R.layout.item_two_classify)
    }
    private val shopcartAdapter: ShopCartAdapter by lazy {
        ShopCartAdapter(R.layout.item_che)
    }
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this@ClassifyActivity)
    }

    /**
     * Set only by postClssifyGoodsSucceed, from usable_coupon in the goods reply.
     */
    var usable_coupon_flag = false//控制可用优惠券
    var usable_coupon_maney = 0.0//可用优惠券金额
    var shopcartFlag = false//控制循环
    var shopcartReduceFlag = false//控制循环
    /**
     * shopcartNum and moneyPrice are overwritten by each cart reply and changed by one unit on
     * each local tap.
     */
    var shopcartNum = 0//加入采购车商品件数
    var moneyPrice = 0.0//加入采购车商品总价
    /**
     * Taken from dispatching in the cart reply, and read by initDispatching.
     */
    private var dispatching_price = 0//起送价
    /**
     * -1 means no cart entry is waiting to be removed.
     */
    var shopcartReduceInt = -1

    /**
     * Joins ids and counts in cart order: a cart with id 12 ×2 and id 30 ×1 sends good "12,30" and
     * num "2,1". An empty cart sends "0" and "0". Called on pause, on a category switch, on a row
     * tap, from search, on checkout and after clearing.
     */
    fun insertShopCart() {
        if (shoppingCart.size != 0) {
            var good = ""
            var num = ""
            for (i in 0 until shoppingCart.size) {
                if (i != shoppingCart.size - 1) {
                    good += (shoppingCart[i].goods_id.toString() + ",")
                    num += (shoppingCart[i].goods_num.toString() + ",")

                } else {
                    good += (shoppingCart[i].goods_id.toString())
                    num += (shoppingCart[i].goods_num.toString())
                }
            }
            presenter.postSubmitShopCart(spHelp.seller_id, good, num)
        } else {
            presenter.postSubmitShopCart(spHelp.seller_id, "0", "0")
        }
    }

    /**
     * Inflates the cart sheet with the window's decor view as parent for layout params but without
     * attaching it. The sheet's clear button and recycler are stored in fields and replace the
     * previous ones.
     */
    private fun createBottomSheetView(): View {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.shopping_cart_dialog, window.decorView as ViewGroup, false)
        classify_tvClear = view.findViewById(R.id.tv_delete)
        classify_che_recycler = view.findViewById(R.id.che_recycler)
        return view
    }

    /**
     * Toggles the sheet: an open sheet is closed, and a closed one opens only if the cart has
     * entries. The clear listener is set on the new view either way.
     */
    private fun showBottomSheet() {
        bottomSheet = createBottomSheetView()
        if (layout_bottom.isSheetShowing) {
            layout_bottom.dismissSheet()
        } else {
            if (shoppingCart.size != 0) {
                layout_bottom.showWithSheetView(bottomSheet)
            }
        }
        // Clearing sets every goods_num to 0, empties the cart, zeroes the count and total, and
        // then sends the empty cart, which goes out as "0" and "0".
        classify_tvClear?.setOnClickListener {
            for (i in goods.indices) {
                for (j in 0 until goods[i].list.size) {
                    goods[i].list[j].goods_num = 0
                }
            }
            secondAdapter.notifyDataSetChanged()
            shoppingCart.clear()
            shopcartAdapter.setNewData(shoppingCart)

            shopcartNum = 0
            tv_count.visibility = View.GONE
            moneyPrice = 0.0
            val df = DecimalFormat("#0.00")
            tv_total_price.text = df.format(moneyPrice)
            insertShopCart()
            initShowUsableCoupon()
            initDispatching()
        }
    }

    /**
     * Builds a new popup on each call and shows the names in a grid, with the current one
     * highlighted through setName. Picking another name switches cId, reloads the goods and saves
     * the cart. Picking the current name only closes the popup.
     */
    private fun showPop() {
        mCirclePop = EasyPopup.create()
        mCirclePop?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        mCirclePop?.setContentView(this, R.layout.layout_classify_title)?.setFocusAndOutsideEnable(true)?.setBackgroundDimEnable(true)?.setDimValue(0.6F)?.setDimColor(Color.BLACK)?.setDimView(viewGroup)?.showAsDropDown(rlTitle)
        gridView = mCirclePop?.findViewById(R.id.gridview)
        classifyTitleAdapter = ClassifyTitleAdapter(this, names)
        classifyTitleAdapter.setName(titleName)
        gridView?.adapter = classifyTitleAdapter
        gridView?.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            if (titleName != names[i]) {
                tvTitle.text = names[i]
                titleName = names[i]
                cId = catIds[i]
                classifyTitleAdapter.setName(titleName)
                classifyTitleAdapter.notifyDataSetChanged()
                presenter.postClssifyGoods(spHelp.seller_id, pageId, cId)
                mCirclePop?.dismiss()
                insertShopCart()
            } else {
                mCirclePop?.dismiss()
            }
        }
    }

    /**
     * Pushes the cart whenever the activity leaves the foreground, including when it opens the
     * detail or login screens.
     */
    override fun onPause() {
        super.onPause()
        insertShopCart()
    }

}
