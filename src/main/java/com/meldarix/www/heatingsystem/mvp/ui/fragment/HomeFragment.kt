/*
 * Shows the home screen: a list whose header holds an ad slider, a scrolling notice marquee,
 * shortcut buttons and weather views, followed by news sections from the presenter. On lazy load
 * it asks the presenter for the weather from the device location, and for banner/notice data and
 * news sections; the presenter answers through the matching succeed or error callbacks, which fill
 * the views and end any pull-to-refresh. Location updates come through this fragment as a
 * LocationListener and are removed in onDestroy. The lateinit header views and data must be
 * assigned, in initView, before the listener, lifecycle and callback methods touch them. Most
 * shortcuts, the slider and the marquee first check presenter.hasLogin and open the login screen
 * otherwise.
 */
package com.meldarix.www.heatingsystem.mvp.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.HomeFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HomeSection
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexBannerAdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexWeatherBean
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.meldarix.www.heatingsystem.mvp.presenter.HomeFragmentPresenter
import com.meldarix.www.heatingsystem.mvp.ui.activity.ComplaintActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.HeatingSystemPayActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.LoginActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NewsListActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NoticeActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NoticeDesActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.RepairsActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.WebActivity
import com.meldarix.www.heatingsystem.mvp.ui.adapter.HomeAdapter
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission
import com.ninetripods.aopermission.permissionlib.annotation.PermissionCanceled
import com.ninetripods.aopermission.permissionlib.annotation.PermissionDenied
import com.ninetripods.aopermission.permissionlib.bean.CancelBean
import com.ninetripods.aopermission.permissionlib.bean.DenyBean
import com.ninetripods.aopermission.permissionlib.util.SettingUtil
import com.quavetia.library.base.BaseMvpFragment
import com.quavetia.library.ext.inflateLayout
import com.quavetia.library.ext.load
import com.quavetia.library.ext.locationManager
import com.quavetia.library.log.L
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.ArrayList
import java.util.Arrays

class HomeFragment : BaseMvpFragment<HomeFragmentPresenter>(), HomeFragmentContract.View,
    View.OnClickListener,
    BaseSliderView.OnSliderClickListener, OnItemClickListener<TextView, String>,
    LocationListener {
    /**
     * Built on first access and bound to whatever list data holds then, so data must be assigned
     * before anything reads homeAdapter; initView does this before initHeader calls addHeaderView.
     */
    private val homeAdapter by lazy {
        HomeAdapter(
            R.layout.item_home,
            R.layout.item_home_header,
            data
        )
    }
    /**
     * The header views below are assigned only in initHeader, and only when a context exists;
     * reading them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var slBanner: SliderLayout
    private lateinit var smvNotify: SimpleMarqueeView<String>
    private lateinit var tvPay: AppCompatTextView
    private lateinit var tvIssue: AppCompatTextView
    private lateinit var tvNotice: AppCompatTextView
    private lateinit var tvComplaint: AppCompatTextView
    /**
     * Backs the adapter; the item click handlers index it by the position the adapter reports, so
     * it is kept the same list the adapter shows.
     */
    private lateinit var data: MutableList<HomeSection>
    /**
     * Holds the notices in the same order as the marquee titles, so a marquee position also
     * indexes this list.
     */
    private lateinit var noticeList: List<NoticeBean>
    /**
     * Set on the first weather post that carries a location, so later updates do not post again;
     * a post without one is followed by a post for the first fix.
     */
    private var hasPostWeather = false


    companion object {
        /**
         * Returns a fragment with an empty argument bundle.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onLoadPresenter(): HomeFragmentPresenter = HomeFragmentPresenter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * data is assigned first because initHeader reaches the lazy homeAdapter, which captures data
     * when it is built.
     */
    override fun initView() {
        data = ArrayList()
        initHeader()
        srvHome.layoutManager = LinearLayoutManager(context)
        srvHome.adapter = homeAdapter
    }

    /**
     * Resumes slide cycling and the marquee; the isFlipping check avoids starting a marquee that
     * is already running.
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        slBanner.startAutoCycle()
        if (!smvNotify.isFlipping) {
            smvNotify.startFlipping()
        }
    }

    /**
     * Unregisters the listener that checkWeather registered, so no location updates reach the
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.locationManager?.removeUpdates(this)
    }

    /**
     * Stops slide cycling and the marquee while the fragment is not visible, mirroring
     * onResumeLazy.
     */
    override fun onPauseLazy() {
        super.onPauseLazy()
        slBanner.stopAutoCycle()
        if (smvNotify.isFlipping) {
            smvNotify.stopFlipping()
        }
    }

    /**
     * Runs the weather request first, then the banner and news requests.
     */
    override fun lazyLoad() {
        checkWeather()
        loadData()
    }

    /**
     * Also used by pull-to-refresh; each response or error callback calls refreshOver to end the
     * spinner.
     */
    private fun loadData() {
        presenter.postIndexBannerAd()
        presenter.postIndexNewsDynamic()
    }

    // Posts the last known location right away and keeps listening for location updates
    @SuppressLint("MissingPermission")
    @NeedPermission(
        requestCode = 0,
        value = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION]
    )
    /**
     * getBestProvider with enabledOnly true picks among enabled providers only; if there is none,
     * provider is null, postWeather gets null and no updates are registered. Updates are asked for
     * at most every 1000 ms and on moves of 0.1 m.
     */
    private fun checkWeather() {
        val mLocationManager = context?.locationManager
        val mCriteria = Criteria()
        mCriteria.accuracy = Criteria.ACCURACY_FINE
        mCriteria.isAltitudeRequired = false
        mCriteria.isBearingRequired = false
        mCriteria.isCostAllowed = true
        mCriteria.powerRequirement = Criteria.POWER_LOW
        val provider = mLocationManager?.getBestProvider(mCriteria, true)
        val mLocation = provider?.let { mLocationManager.getLastKnownLocation(it) }
        // Posts even when no last known location exists; hasPostWeather then stays false, so the
        // first fix from onLocationChanged triggers another post.
        postWeather(mLocation)
        provider?.let { mLocationManager.requestLocationUpdates(it, 1000, 0.1f, this) }
    }

    private fun postWeather(location: Location?) {
        presenter.postIndexWeather(location)
        // A null location leaves the flag false, so the next location update posts again.
        hasPostWeather = location != null
    }

    /**
     * Called by the permission library when the location request is cancelled; it only logs the
     * request code.
     */
    @PermissionCanceled
    fun dealCancelPermission(bean: CancelBean) {
        L.e("requestCode:" + bean.requestCode)
    }

    @PermissionDenied
    fun dealPermission(bean: DenyBean) {
        // On denial it logs the denied permissions and sends the user to the app settings screen
        // to grant them.
        L.e("requestCode:" + bean.requestCode + ",Permissions: ${Arrays.toString(bean.denyList.toTypedArray())}")
        SettingUtil.go2Setting(context)
    }

    /**
     * Relies on initHeader having assigned the header views.
     */
    override fun initListener() {
        super.initListener()
        tvPay.setOnClickListener(this)
        tvIssue.setOnClickListener(this)
        tvNotice.setOnClickListener(this)
        smvNotify.setOnItemClickListener(this)
        tvComplaint.setOnClickListener(this)
        slRefresh.setOnRefreshListener { loadData() }
        homeAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            L.e(position.toString())
            // Header sections only group items, so clicks on them do nothing; a content item opens
            // its content_url in WebActivity with the section header as title.
            val section = data[position]
            if (!section.isHeader) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("SKIP_TAG_DATA", section.t.content_url)
                intent.putExtra("SKIP_TAG", section.header)
                startActivity(intent)
            }
        }
        homeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The rl_layout child opens the news list for the section's headerId.
                R.id.rl_layout -> {
                    val section = data[position]
                    val intent = Intent(context, NewsListActivity::class.java)
                    intent.putExtra("SKIP_TAG", section.headerId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Inflates the list header and looks up its views; if context is null, none of the lateinit
     * views are assigned.
     */
    private fun initHeader() {
        val contentView = context?.inflateLayout(R.layout.layout_home_header)
        contentView?.let {
            slBanner = contentView.findViewById(R.id.slBanner)
            smvNotify = contentView.findViewById(R.id.smvNotify)
            tvPay = contentView.findViewById(R.id.tvPay)
            tvIssue = contentView.findViewById(R.id.tvIssue)
            tvNotice = contentView.findViewById(R.id.tvNotice)
            tvComplaint = contentView.findViewById(R.id.tv_complaint)
            contentView.findViewById<View>(R.id.tvRepairs).setOnClickListener(this)
        }
        homeAdapter.addHeaderView(contentView)
        val view = TextSliderView(context)
            .image(R.mipmap.img_home_default)
        view.setScaleType(BaseSliderView.ScaleType.Fit)
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        slBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        slBanner.setPresetTransformer(SliderLayout.Transformer.Default)
        // Sets 3000 ms between automatic slide changes.
        slBanner.setDuration(3000)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {

    }

    /**
     * Ends any refresh in progress and shows a network-failure toast.
     */
    override fun onNoNetwork() {
        refreshOver()
        showToast("网络连接失败,请连接网络")
    }

    /**
     * Each shortcut opens its screen only for a logged-in user and otherwise opens LoginActivity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvPay -> {
                if (presenter.hasLogin()) {
                    startActivity(Intent(context, HeatingSystemPayActivity::class.java))
                } else {
                    toLogin()
                }
            }
            // Opens a fixed help page in WebActivity with its title.
            R.id.tvIssue -> {
                if (presenter.hasLogin()) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("SKIP_TAG_DATA", "http://heating.example/Mobile/WxShare/grComProblem")
                    intent.putExtra("SKIP_TAG", "常见问题")
                    startActivity(intent)
                } else {
                    toLogin()
                }
            }
            R.id.tvNotice -> {
                if (presenter.hasLogin()) {
                    startActivity(Intent(context, NoticeActivity::class.java))
                } else {
                    toLogin()
                }
            }
            R.id.tv_complaint -> {
                if (presenter.hasLogin()) {
                    startActivity(Intent(context, ComplaintActivity::class.java))
                } else {
                    toLogin()
                }
            }
            R.id.tvRepairs -> {
                if (presenter.hasLogin()) {
                    startActivity(Intent(context, RepairsActivity::class.java))
                } else {
                    toLogin()
                }
            }
        }
    }

    /**
     * The link comes from the bundle attached in postIndexBannerAdSucceed; an empty link does
     * nothing. The uid is appended with "&", so a link "a?x=1" with uid 42 becomes "a?x=1&uid=42".
     */
    override fun onSliderClick(slider: BaseSliderView?) {
        slider?.let {
            if (presenter.hasLogin()) {
                if ("" != slider.getBundle().getString("adLink")) {
                    val intent = Intent(slider.context, WebActivity::class.java)
                    intent.putExtra("SKIP_TAG_DATA", slider.getBundle().getString("adLink") + "&uid=" + presenter.getUid())
                    startActivity(intent)
                }
            } else {
                toLogin()
            }
        }
    }

    /**
     * mPosition indexes noticeList, which holds the notices in the order their titles were given
     * to the marquee.
     */
    override fun onItemClickListener(mView: TextView?, mData: String?, mPosition: Int) {
        mData?.let {
            if (presenter.hasLogin()) {
                val intent = Intent(context, NoticeDesActivity::class.java)
                intent.putExtra("SKIP_TAG", noticeList[mPosition].id)
                startActivity(intent)
            } else {
                toLogin()
            }
        }
    }

    /**
     * Fills the weather header; the range shows as "min/max", so min 3 and max 10 display "3/10".
     */
    override fun postIndexWeatherSucceed(t: IndexWeatherBean) {
        tvLocation.text = t.district
        ivWeather.load(t.pic)
        tvWeather.text = t.skycon
        tvTemperature.text = "${t.min}/${t.max}"
        tvTem.text = t.temperature
    }

    /**
     * Old sliders are removed first, so a refresh does not stack duplicates; each new slider
     * carries its link and id in a bundle read by onSliderClick.
     */
    override fun postIndexBannerAdSucceed(t: IndexBannerAdBean) {
        refreshOver()
        slBanner.removeAllSliders()
        t.carousel.forEach {
            val view = TextSliderView(context)
            val bundle = Bundle()
            bundle.putString("adLink", it.ad_link)
            bundle.putInt("adId", it.ad_id)
            view.bundle(bundle)
            view.image(it.ad_code)
                .setOnSliderClickListener(this)
                .setScaleType(BaseSliderView.ScaleType.Fit)
            slBanner.addSlider(view)
        }
        val textList = ArrayList<String>()
        // Titles and noticeList are built from the same list in the same order; when notice is
        // null the marquee gets no titles and noticeList keeps its earlier value.
        t.notice?.let {
            it.forEach { noticeBean -> textList.add(noticeBean.title) }
            noticeList = it
        }
        val mMarqueeFactory = SimpleMF<String>(context)
        mMarqueeFactory.setData(textList)
        // Clears the old marquee views before installing a new factory, then restarts flipping if
        // it had stopped.
        smvNotify.removeAllViews()
        smvNotify.setMarqueeFactory(mMarqueeFactory)
        if (!smvNotify.isFlipping) {
            smvNotify.startFlipping()
        }
    }

    /**
     * Ends the refresh spinner on any failed request.
     */
    override fun postDataError() {
        refreshOver()
    }

    /**
     * Only touches the refresh layout when a refresh is showing.
     */
    private fun refreshOver() {
        if (slRefresh.isRefreshing) {
            slRefresh.isRefreshing = false
        }
    }

    override fun postIndexNewsDynamicSucceed(t: ArrayList<HomeSection>) {
        refreshOver()
        // Replaces the field as well as the adapter data, so click handlers index the list the
        // adapter now shows.
        this.data = t
        homeAdapter.setNewData(data)
    }

    /**
     * Opens the login screen; used by every click path that needs a logged-in user.
     */
    private fun toLogin() {
        val intent = Intent(context, LoginActivity::class.java)
        startActivity(intent)
    }

    // The weather is requested again only while no post has carried a location
    override fun onLocationChanged(location: Location?) {
        L.e("location", location?.latitude.toString() + "::" + location?.longitude.toString())
        if (!hasPostWeather) {
            postWeather(location)
        }
    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing here.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String?) {}

    override fun onProviderDisabled(provider: String?) {}

}
