/*
 * Shows nearby merchants in a paged list, with a header that holds a banner slider, the current
 * address and a search entry. A location can come from the last known fix, the first
 * location-manager update, or a LocationEvent on RxBus. Each one sets lat and lng, then asks the
 * presenter for seller page one and the address. The presenter's success and error callbacks fill
 * the list, extend it or roll back the page count. pageId and dlist are shared by refresh,
 * load-more and those callbacks, so each reply is read against the page number current when it
 * arrives.
 */
package com.meldarix.www.heatingsystem.mvp.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.event.LocationEvent
import com.meldarix.www.heatingsystem.mvp.contract.ShopFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLocationBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLunBoBean
import com.meldarix.www.heatingsystem.mvp.presenter.ShopFragmentPresenter
import com.meldarix.www.heatingsystem.mvp.ui.activity.ChooseAddressActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.LoginActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.SuperMarketActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.WebActivity
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ShoppingListAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.rxbus.RxBus
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission
import com.quavetia.library.base.BaseMvpFragment
import com.quavetia.library.ext.locationManager
import com.quavetia.library.ext.inflateLayout

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_shop.*

class ShopFragment : BaseMvpFragment<ShopFragmentPresenter>(), ShopFragmentContract.View, LocationListener
    ,BaseSliderView.OnSliderClickListener{
    companion object {
        fun newInstance(): ShopFragment {
            val fragment = ShopFragment()
            val bundle = Bundle()
            // The bundle is empty, so the fragment takes no arguments.
            fragment.arguments = bundle
            return fragment
        }
    }

    // Set once postLocation has sent a fix; onLocationChanged checks it, so only the first fix
    // starts loading.
    private var hasPostLocation = false
    private lateinit var slideshow:SliderLayout
    private lateinit var tv_positioning: TextView
    private lateinit var rl_search: RelativeLayout
    // Both coordinates stay 0.0 until a location arrives, and refresh, search and load-more send
    // whatever values are held then.
    private var lng=0.0
    private var lat=0.0
    // Seller page number, starting at 1: refresh and location events reset it, load-more raises
    // it, and a failed later page lowers it again.
    private var pageId=1
    private val shoppingListAdapter by lazy { ShoppingListAdapter(R.layout.item_shopping_shop)  }
    // Created in lazyLoad; item clicks index into it, and the adapter shows this same list through
    // setNewData.
    private lateinit var dlist:MutableList<MerchantListBean>
    // Kept so onDestroy can dispose the RxBus subscription made in initEvent.
    private var locationEvents: Disposable? = null
    val spHelp: EncryptPrefsHelper by lazy { EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE)) }

    override fun onSliderClick(slider: BaseSliderView?) {
        slider?.let {
            if(presenter.hasLogin()){
                // Only a non-empty link opens a page; the user id is appended as a &uid=
                // parameter.
                if(it.bundle.getString("adLink")!="") {
                    val intent = Intent(it.context, WebActivity::class.java)
                    intent.putExtra("SKIP_TAG_DATA", it.bundle.getString("adLink") +"&uid="+presenter.getUid())
                    startActivity(intent)
                }
            }else{
                // A guest tapping a banner is sent to login instead.
                toLogin()
            }
        }
    }

    private fun toLogin() {
        val intent = Intent(context,LoginActivity::class.java)
        startActivity(intent)
    }


    override fun onLoadPresenter(): ShopFragmentPresenter {
        return ShopFragmentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop
    }

    override fun initView() {
        // Assigns the lateinit header views slideshow, tv_positioning and rl_search, so it must
        // run before any code here uses them.
        inshoppingheader()
        srvList.layoutManager = LinearLayoutManager(context)
        srvList.adapter = shoppingListAdapter
        // Pull-to-refresh stays off until the first seller page arrives;
        // postshopIndexSellerListSucceed turns it on.
        swRefresh.isEnabled = false
        shoppingListAdapter.bindToRecyclerView(srvList)
        shoppingListAdapter.disableLoadMoreIfNotFullPage()
        // The banner needs no coordinates, so it is requested at once rather than after a location
        // fix.
        presenter.postshopIndexBanner()
    }

    override fun lazyLoad() {
        // dlist must exist before checkLocation, since a last known fix starts a request whose
        // reply writes into it.
        dlist = mutableListOf()
        checkLocation()
        initEvent()
    }

    fun initEvent(){
        RxBus.getDefault().toObservable(LocationEvent::class.java)
                .subscribe(object : Observer<LocationEvent> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        locationEvents = d
                    }

                    // Each event replaces the coordinates and reloads from page 1, even after
                    // hasPostLocation is set.
                    override fun onNext(t: LocationEvent) {
                        lng =t.lng
                        lat =t.lat
                        pageId=1
                        presenter.postshopIndexSellerList(lat,lng,pageId)
                        presenter.postshopIndexLocation(lat,lng)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun initListener() {
        super.initListener()
        shoppingListAdapter.setOnItemClickListener { _, _, position ->
            spHelp.seller_id = dlist[position].id
            startActivity(Intent(context,SuperMarketActivity::class.java))
        }
        rl_search.setOnClickListener {
            val intent =Intent(context,ChooseAddressActivity::class.java)
            // The current coordinates, possibly still 0.0, go to the address screen.
            intent.putExtra("lng",lng)
            intent.putExtra("lat",lat)
            startActivity(intent)
        }
        swRefresh.setOnRefreshListener {
            pageId=1
            presenter.postshopIndexSellerList(lat,lng,pageId)
            presenter.postshopIndexBanner()
            presenter.postshopIndexLocation(lat,lng)
        }
        shoppingListAdapter.setOnLoadMoreListener({
                    // The next page is asked for before any reply; postshopIndexSellerListError
                    // takes the increment back on failure.
                    pageId += 1
                    presenter.postshopIndexSellerList(lat,lng,pageId)
                }, srvList)
    }
    // The permission library's annotation ties this call to the fine and coarse location
    // permissions.
    @NeedPermission(requestCode = 0, value = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    @SuppressLint("MissingPermission")
    private fun checkLocation() {
        val locationManager: LocationManager? = context?.locationManager
        //获得最适合的方位提供者
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE//精度
        criteria.isAltitudeRequired = false//海拔
        criteria.isBearingRequired = false//方位
        criteria.isCostAllowed = true//费用
        criteria.powerRequirement = Criteria.POWER_LOW//功耗
        // With enabledOnly set to true, only a provider that is currently enabled is returned;
        // with none enabled (location off) no location is asked for.
        val provider = locationManager?.getBestProvider(criteria, true) ?: return
        //获取上一次的位置信息
        postLocation(locationManager?.getLastKnownLocation(provider))
        //1000是监听的间隔（毫秒），0.1是监听的最小位置距离
        locationManager?.requestLocationUpdates(provider, 1000, 0.1f, this)
    }

    private fun postLocation(location: Location?) {
        //没有可用位置时等待 onLocationChanged 回调
        if (location == null) return
        lat= location.latitude
        lng=location.longitude
        // Sends the current pageId, so the first fix loads page 1 unless the user has already
        // paged.
        presenter.postshopIndexSellerList(lat,lng,pageId)
        presenter.postshopIndexLocation(lat,lng)
        hasPostLocation = true
    }

    override fun onLocationChanged(location: Location?) {
        // Only the first usable fix loads the list; later updates from requestLocationUpdates are
        // ignored once postLocation has run.
        if (!hasPostLocation) {
            postLocation(location)
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
    //无网络
    override fun onNoNetwork() {
        // Without this the refresh spinner would keep turning when no request can be made.
        swRefresh.isRefreshing=false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location updates and the location events started in lazyLoad end with the fragment.
        context?.locationManager?.removeUpdates(this)
        locationEvents?.dispose()
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String?) {}

    override fun onProviderDisabled(provider: String?) {
    }
    private fun inshoppingheader(){
        val  view =  context?.inflateLayout(R.layout.layout_shopping_header)
        view?.apply {
            slideshow = findViewById(R.id.slideshow)
            tv_positioning = findViewById(R.id.tv_positioning)
            rl_search = findViewById(R.id.rl_search)
        }
        shoppingListAdapter.addHeaderView(view)
        val textSliderView = TextSliderView(context)
        textSliderView.image(R.mipmap.img_home_default).scaleType = BaseSliderView.ScaleType.Fit
        slideshow.setPresetTransformer(SliderLayout.Transformer.Default)
        slideshow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        slideshow.setPresetTransformer(SliderLayout.Transformer.Default)
        slideshow.setDuration(3000)
    }

    override fun postshopIndexSellerListSucceed(t: MutableList<MerchantListBean>) {
        // Page 1 replaces the list. On a later page, ten new items take dlist from 20 to 30. An
        // empty later page ends load-more and leaves pageId where it is.
        if (pageId == 1) {
            dlist.clear()
            dlist.addAll(t)
            shoppingListAdapter.setNewData(dlist)
        } else {
            if (t.isNotEmpty()) {
                dlist.addAll(t)
                shoppingListAdapter.setNewData(dlist)
                shoppingListAdapter.loadMoreComplete()
            } else {
                shoppingListAdapter.loadMoreEnd()
            }
        }
        swRefresh.isRefreshing = false
        // From here on the user may pull to refresh.
        swRefresh.isEnabled = true
    }

    override fun postshopIndexSellerListError(message: String?) {
        // A failed first page only stops the spinner and the list keeps its old items.
        if (pageId == 1) {
            swRefresh.isRefreshing = false
        } else {
            // If page 3 fails, pageId drops back to 2, so the next load-more asks for page 3
            // again.
            pageId--
            shoppingListAdapter.loadMoreFail()
        }
        message?.let { showToast(it) }
    }

    override fun postshopIndexBannerSucceed(t: MutableList<ShoppingLunBoBean>) {
        // Old slides are removed first, so a refresh does not add the banners a second time.
        slideshow.removeAllSliders()
        t.forEach {
            val textSliderView = TextSliderView(context)
            val bundle = Bundle()
            // onSliderClick reads adLink back from this bundle.
            bundle.putString("adLink",it.ad_link)
            bundle.putInt("adId",it.ad_id)
            textSliderView.bundle(bundle).image(it.ad_code).setOnSliderClickListener(this).scaleType = BaseSliderView.ScaleType.Fit
            slideshow.addSlider(textSliderView)
        }
    }

    override fun postshopIndexLocationSucceed(t: ShoppingLocationBean) {

        // Shows the address the presenter returns for the coordinates it was sent.
        tv_positioning.text=t.address

    }
}
