/*
 * Shows one seller's market page. At the top is a header with a banner slider, a new-user coupon
 * image and ten category slots; below it is a paged goods list in a RecyclerView. initView creates
 * the shared lists and adds the inflated header to the list adapter, and initData asks the
 * presenter for the header and page 1. The presenter answers through the Succeed and Error
 * callbacks. pageId is shared state: refresh, returning from login and closing the coupon dialog
 * all reset it to 1, load-more advances it, and a failed later page rolls it back. Header views
 * are lateinit fields bound in initHeader, so initView must run before any header callback or
 * listener touches them.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.SuperMarketContract
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketHeaderBean
import com.meldarix.www.heatingsystem.mvp.presenter.SuperMarketPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.NewPersonCouponAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.SuperMarketAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.meldarix.www.heatingsystem.widget.NewPersonCouponDialog
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.ext.inflateLayout
import com.quavetia.library.ext.load
import kotlinx.android.synthetic.main.activity_my_super_market.*

@Suppress("IMPLICIT_CAST_TO_ANY", "DEPRECATION")
/**
 * 超市页
 */
class SuperMarketActivity : BaseMvpActivity<SuperMarketPresenter>(), SuperMarketContract.View ,BaseSliderView.OnSliderClickListener{
    /**
     * 请求错误时的处理
     */
    override fun onNoNetwork() {
        // On a network error the refresh spinner is stopped; a failed list page is handled in
        // superMarketError.
        market_fresh.isRefreshing = false
    }

    // For page 1, only the spinner stops and the list keeps its current rows. For a later page,
    // pageId is stepped back so the next load-more asks for the same page again. For example, if
    // loading page 3 fails, pageId returns to 2 and the next scroll requests 3 again. A null
    // message shows no toast.
    override fun superMarketError(message: String?) {
        if (pageId == 1) {
            market_fresh.isRefreshing = false
        } else {
            pageId--
            adapter.loadMoreFail()
        }
        message?.let { showToast(it) }
    }

    //展示新用户优惠券
    override fun getNewPersonCouponSucceed(t: List<NewPersonCouponBean>) {
        // The dialog is opened before its adapter gets the new data, and only when it is not
        // already showing, so repeated successes leave a single visible dialog.
        if (!newPersonCouponDialog.isShowing) newPersonCouponDialog.show()

        // newPerson is the same list that initView gave to newAdapter. It is cleared and refilled
        // in place, then handed to the adapter again so the dialog redraws.
        newPerson.clear()
        newPerson.addAll(t)
        newAdapter.setNewData(newPerson)
    }

    //获得超市信息
    override fun superMarketSucceed(t: List<SuperMarketBean>) {
        // Page 1 replaces datas, while later pages append to it. An empty later page calls
        // loadMoreEnd, and pageId stays at that empty page's number. For example, pages 1 and 2
        // with 10 rows each give 20 rows, and an empty page 3 ends loading with pageId at 3.
        if (pageId == 1){
            datas.clear()
            datas.addAll(t)
            adapter.setNewData(datas)
        }else{
            if (t.isNotEmpty()){
                datas.addAll(t)
                adapter.setNewData(datas)
                adapter.loadMoreComplete()
            }else{
                adapter.loadMoreEnd()
            }
        }
        // The spinner is stopped in every branch, whether the result was a first page, more rows
        // or an empty page.
        market_fresh.isRefreshing = false
    }
    //轮播
    override fun onSliderClick(slBanner: BaseSliderView?) {
        // A null slider is ignored. A logged-in user opens the slide's adLink in WebActivity with
        // "&uid=" and the presenter's uid appended; a slide whose adLink is empty opens nothing. A
        // user who is not logged in is sent to login instead.
        slBanner?.let {
            if (presenter.hasLogin()){
                val intent: Intent
                if (it.bundle.getString("adLink") != ""){
                    intent = Intent(it.context, WebActivity::class.java)
                    // For example, an adLink of "a?id=5" and a uid of 7 give "a?id=5&uid=7" under
                    // the SKIP_TAG_DATA extra.
                    intent.putExtra("SKIP_TAG_DATA", "${it.bundle.getString("adLink")}&uid=${presenter.getUid()}")
                    startActivity(intent)
                }
            }else{
                toLogin()
            }
        }
    }
    // Setting loginFlag makes onResume reload the header and page 1 when the user comes back from
    // LoginActivity.
    private fun toLogin() {
        loginFlag = 1
        val intent = Intent(App.context, LoginActivity::class.java)
        startActivity(intent)
    }

    //超市头条数据
    @SuppressLint("SetTextI18n")
    override fun superMarketHeaderSucceed(t: SuperMarketHeaderBean) {
        // The names, catIds and sliders are cleared first because the header is reloaded on
        // refresh, after login and after the coupon dialog closes. Without clearing, each reload
        // would append duplicates.
        market_fresh.isRefreshing = false
        names.clear()
        catIds.clear()
        slBanner.removeAllSliders()
        // Each banner becomes a TextSliderView showing ad_code as its image. It carries adLink and
        // adId in its bundle, which onSliderClick reads back.
        for (i in 0 until t.seller_banner.size){
            val textSliderView = TextSliderView(App.context)
            val bundle = Bundle()
            bundle.putString("adLink", t.seller_banner[i].ad_link)
            bundle.putInt("adId", t.seller_banner[i].ad_id)
            textSliderView.bundle(bundle)
            textSliderView.image(t.seller_banner[i].ad_code)
                    .setOnSliderClickListener(this)
            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
            slBanner.addSlider(textSliderView)
        }
        // Auto-cycling is started again after the sliders have been rebuilt.
        slBanner.startAutoCycle()
        // An empty new_person_coupon hides the coupon image, which also removes its click entry
        // into the coupon flow. Otherwise the image is loaded from that value.
        if (t.new_person_coupon == "") ivNewFree.visibility = View.GONE else{
            ivNewFree.visibility = View.VISIBLE
            ivNewFree.load(t.new_person_coupon)
        }

        // names and catIds are filled index by index from the same category, so names[i] and
        // catIds[i] always describe one category. Both lists are sent whole to ClassifyActivity.
        val market = t.category_data
        for (i in 0 until market.size){
            names.add(market[i].name)
            catIds.add(market[i].cat_id)
        }
        // The header has exactly ten category slots, filled by index; a slot with no category is
        // left blank. Entries past the tenth appear only in names and catIds.
        ivMarket1.load(market.getOrNull(0)?.image)
        tvMarket1.text = market.getOrNull(0)?.name
        ivMarket2.load(market.getOrNull(1)?.image)
        tvMarket2.text = market.getOrNull(1)?.name
        ivMarket3.load(market.getOrNull(2)?.image)
        tvMarket3.text = market.getOrNull(2)?.name
        ivMarket4.load(market.getOrNull(3)?.image)
        tvMarket4.text = market.getOrNull(3)?.name
        ivMarket5.load(market.getOrNull(4)?.image)
        tvMarket5.text = market.getOrNull(4)?.name
        ivMarket6.load(market.getOrNull(5)?.image)
        tvMarket6.text = market.getOrNull(5)?.name
        ivMarket7.load(market.getOrNull(6)?.image)
        tvMarket7.text = market.getOrNull(6)?.name
        ivMarket8.load(market.getOrNull(7)?.image)
        tvMarket8.text = market.getOrNull(7)?.name
        ivMarket9.load(market.getOrNull(8)?.image)
        tvMarket9.text = market.getOrNull(8)?.name
        ivMarket10.load(market.getOrNull(9)?.image)
        tvMarket10.text = market.getOrNull(9)?.name
    }

    override fun onLoadPresenter() = SuperMarketPresenter()

    override fun layoutId(): Int = R.layout.activity_my_super_market

    // These views live in the header layout, not in the activity layout. initHeader binds them, so
    // touching one before initView runs throws an UninitializedPropertyAccessException.
    private lateinit var slBanner : SliderLayout
    private lateinit var ivNewFree: AppCompatImageView

    private lateinit var ivMarket1: AppCompatImageView
    private lateinit var ivMarket2: AppCompatImageView
    private lateinit var ivMarket3: AppCompatImageView
    private lateinit var ivMarket4: AppCompatImageView
    private lateinit var ivMarket5: AppCompatImageView
    private lateinit var ivMarket6: AppCompatImageView
    private lateinit var ivMarket7: AppCompatImageView
    private lateinit var ivMarket8: AppCompatImageView
    private lateinit var ivMarket9: AppCompatImageView
    private lateinit var ivMarket10: AppCompatImageView

    private lateinit var tvMarket1: AppCompatTextView
    private lateinit var tvMarket2: AppCompatTextView
    private lateinit var tvMarket3: AppCompatTextView
    private lateinit var tvMarket4: AppCompatTextView
    private lateinit var tvMarket5: AppCompatTextView
    private lateinit var tvMarket6: AppCompatTextView
    private lateinit var tvMarket7: AppCompatTextView
    private lateinit var tvMarket8: AppCompatTextView
    private lateinit var tvMarket9: AppCompatTextView
    private lateinit var tvMarket10: AppCompatTextView

    // Click targets for the ten category slots; each one opens ClassifyActivity titled with its
    // matching tvMarket text.
    private lateinit var layout_market1 : LinearLayout
    private lateinit var layout_market2 : LinearLayout
    private lateinit var layout_market3 : LinearLayout
    private lateinit var layout_market4 : LinearLayout
    private lateinit var layout_market5 : LinearLayout
    private lateinit var layout_market6 : LinearLayout
    private lateinit var layout_market7 : LinearLayout
    private lateinit var layout_market8 : LinearLayout
    private lateinit var layout_market9 : LinearLayout
    private lateinit var layout_market10 : LinearLayout

    // Number of the most recently requested list page, starting at 1.
    private var pageId = 1
    private val adapter by lazy { SuperMarketAdapter(R.layout.item_my_super_market) }
    private val newAdapter by lazy { NewPersonCouponAdapter(R.layout.item_new_coupon) }
    // Every presenter request reads seller_id from here, and onDestroy writes 0 back to it.
    val spHelp: EncryptPrefsHelper by lazy { EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE)) }
    private val loadingDialog by lazy{
        LoadingDialog(this)
    }
    // Holds 1 from toLogin until onResume has reloaded the page, then returns to 0.
    var loginFlag = 0

    private val newPersonCouponDialog by lazy { NewPersonCouponDialog(this)  }
    // The list backing the goods adapter, created in initView. Item clicks read goods_id from it
    // by position.
    lateinit var datas : ArrayList<SuperMarketBean>

    lateinit var newPerson: ArrayList<NewPersonCouponBean>

    lateinit var names : ArrayList<String>

    lateinit var catIds: ArrayList<Int>

    // The header and page 1 are requested separately and come back through separate callbacks,
    // superMarketHeaderSucceed and superMarketSucceed.
    override fun initData() {
        presenter.postSuperMarketHead(spHelp.seller_id)
        presenter.postSuperMarket(spHelp.seller_id,pageId)
    }

    //从登录页返回后重新请求数据
    override fun onResume() {
        super.onResume()
        // Only a login started from this page triggers a reload; an ordinary resume requests
        // nothing.
        if (loginFlag == 1){
            presenter.postSuperMarketHead(spHelp.seller_id)
            // The reload starts again from page 1, so superMarketSucceed replaces the list.
            pageId =1
            presenter.postSuperMarket(spHelp.seller_id,pageId)
            loginFlag = 0
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tvLocation.text = "选择超市"
        // The lists are created before initHeader and the adapters run, because the adapters and
        // the callbacks share these same instances.
        datas = ArrayList()
        names = ArrayList()
        catIds = ArrayList()
        newPerson = ArrayList()

        // initHeader must run here, before the adapter is attached, since it binds the header
        // fields and adds the header to the adapter.
        initHeader()
        market_recycler.layoutManager = LinearLayoutManager(this)
        market_recycler.adapter = adapter
        market_recycler.addItemDecoration(DividerItemDecoration(this@SuperMarketActivity,DividerItemDecoration.VERTICAL))
        adapter.setNewData(datas)

        // This first use creates the lazy coupon dialog. Its inner RecyclerView is wired to
        // newAdapter once, and later coupon results only swap the data.
        newPersonCouponDialog.findViewById<RecyclerView>(R.id.new_recycler).layoutManager = LinearLayoutManager(this)
        newPersonCouponDialog.findViewById<RecyclerView>(R.id.new_recycler).adapter = newAdapter
        newAdapter.setNewData(newPerson)
    }

    override fun initListener() {
        super.initListener()
        //返回
        tvLocation.setOnClickListener {
            finish()
        }
        //搜索
        ed_reach.setOnClickListener {
            showToast("搜索界面")
        }
        //下拉刷新
        market_fresh.setOnRefreshListener {
            // Pull-to-refresh resets to page 1 and requests both the header and the list, so
            // superMarketSucceed replaces the rows instead of appending.
            pageId =1
            presenter.postSuperMarketHead(spHelp.seller_id)
            presenter.postSuperMarket(spHelp.seller_id,pageId)
        }
        //上拉加载
        adapter.setOnLoadMoreListener( {
                // pageId is advanced before the request; superMarketError rolls it back when that
                // page fails.
                pageId++
                presenter.postSuperMarket(spHelp.seller_id,pageId)
        },market_recycler)
        //超市商品
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this,ProductDetailActivity::class.java)
            intent.putExtra("goods_id",datas[position].goods_id)
            startActivity(intent)
        }

        //超市分类
        layout_market1.setOnClickListener {
            // Every slot sends the full names and catIds lists plus its own displayed name as
            // "tv_title". A slot left blank by the header sends its empty text.
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket1.text)
            startActivity(intent)
        }
        layout_market2.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket2.text)
            startActivity(intent)
        }
        layout_market3.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket3.text)
            startActivity(intent)
        }
        layout_market4.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket4.text)
            startActivity(intent)
        }
        layout_market5.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket5.text)
            startActivity(intent)
        }
        layout_market6.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket6.text)
            startActivity(intent)
        }
        layout_market7.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket7.text)
            startActivity(intent)
        }
        layout_market8.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket8.text)
            startActivity(intent)
        }
        layout_market9.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket9.text)
            startActivity(intent)
        }
        layout_market10.setOnClickListener {
            val intent = Intent(this,ClassifyActivity::class.java)
            intent.putExtra("names",names)
            intent.putExtra("catIds",catIds)
            intent.putExtra("tv_title",tvMarket10.text)
            startActivity(intent)
        }

        //点击新手大礼包
        ivNewFree.setOnClickListener {
            // A logged-in tap fetches the coupons, and getNewPersonCouponSucceed then opens the
            // dialog. Without a login the tap goes to LoginActivity, and onResume reloads after
            // the user returns.
            if (presenter.hasLogin()){
                presenter.getNewPersonCoupon()
            }else{
                toLogin()
            }
        }
        newPersonCouponDialog.findViewById<AppCompatImageView>(R.id.dialog_iv_close).setOnClickListener {
            // Closing the coupon dialog reloads the header and the list from page 1, so the page
            // reflects any coupon state that has changed.
            pageId =1
            presenter.postSuperMarketHead(spHelp.seller_id)
            presenter.postSuperMarket(spHelp.seller_id,pageId)
            newPersonCouponDialog.dismiss()
        }

        // The iv_user image in the dialog triggers the same reload from page 1 and the same
        // dismiss as the close button.
        newPersonCouponDialog.findViewById<AppCompatImageView>(R.id.iv_user).setOnClickListener {
            pageId =1
            presenter.postSuperMarketHead(spHelp.seller_id)
            presenter.postSuperMarket(spHelp.seller_id,pageId)
            newPersonCouponDialog.dismiss()
        }
    }

    private fun initHeader(){
        // The header is inflated with the application context, and its views are bound into the
        // lateinit fields inside run.
        val header = App.context?.inflateLayout(R.layout.layout_super_market_header)
        header?.run {
            slBanner = findViewById(R.id.slBanner)
            ivNewFree = findViewById(R.id.iv_new_free)
            ivMarket1 = findViewById(R.id.iv_market1)
            ivMarket2 = findViewById(R.id.iv_market2)
            ivMarket3 = findViewById(R.id.iv_market3)
            ivMarket4 = findViewById(R.id.iv_market4)
            ivMarket5 = findViewById(R.id.iv_market5)
            ivMarket6 = findViewById(R.id.iv_market6)
            ivMarket7 = findViewById(R.id.iv_market7)
            ivMarket8 = findViewById(R.id.iv_market8)
            ivMarket9 = findViewById(R.id.iv_market9)
            ivMarket10 = findViewById(R.id.iv_market10)

            tvMarket1 = findViewById(R.id.tv_market1)
            tvMarket2 = findViewById(R.id.tv_market2)
            tvMarket3 = findViewById(R.id.tv_market3)
            tvMarket4 = findViewById(R.id.tv_market4)
            tvMarket5 = findViewById(R.id.tv_market5)
            tvMarket6 = findViewById(R.id.tv_market6)
            tvMarket7 = findViewById(R.id.tv_market7)
            tvMarket8 = findViewById(R.id.tv_market8)
            tvMarket9 = findViewById(R.id.tv_market9)
            tvMarket10 = findViewById(R.id.tv_market10)

            layout_market1 = findViewById(R.id.layout_market1)
            layout_market2 = findViewById(R.id.layout_market2)
            layout_market3 = findViewById(R.id.layout_market3)
            layout_market4 = findViewById(R.id.layout_market4)
            layout_market5 = findViewById(R.id.layout_market5)
            layout_market6 = findViewById(R.id.layout_market6)
            layout_market7 = findViewById(R.id.layout_market7)
            layout_market8 = findViewById(R.id.layout_market8)
            layout_market9 = findViewById(R.id.layout_market9)
            layout_market10 = findViewById(R.id.layout_market10)
        }
        // As an adapter header, the banner and category block scroll together with the goods rows.
        adapter.addHeaderView(header)

        val textSliderView = TextSliderView(App.context)
                .image(R.mipmap.img_home_default)
        textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        slBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        // The slider switches slides every 3000 ms while auto-cycling.
        slBanner.setDuration(3000)
    }

    override fun showLoading() {
        // Showing is guarded so overlapping loads open only one dialog, and dismissLoading
        // likewise does nothing when the dialog is not showing.
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }
    }
    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Auto-cycling is stopped when the page is destroyed. seller_id is then set to 0, so later
        // reads of spHelp.seller_id get 0 until another value is written.
        slBanner.stopAutoCycle()
        spHelp.seller_id = 0
    }
}
