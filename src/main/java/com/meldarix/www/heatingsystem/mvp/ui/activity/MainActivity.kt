/*
 * Hosts a bottom-navigation screen whose three fragments sit in a ViewPager, with two listeners
 * keeping the bar selection and the visible page in step. Setup runs through initView and then
 * initData. initData registers a local broadcast receiver, hands any push payload from the launch
 * intent to the presenter, asks the presenter for the user's district and starts a version check.
 * The presenter answers through toNotice, toMyDistrict and showUpdateAppPop, and the update dialog
 * leads to a storage-permission-guarded download. The receiver holds the activity only weakly and
 * is unregistered in onDestroy, which relies on initData having set the lateinit lbm.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager

import cn.jpush.android.api.JPushInterface

import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.MainContract
import com.meldarix.www.heatingsystem.mvp.model.bean.AppVersionUpdateBean
import com.meldarix.www.heatingsystem.mvp.presenter.MainPresenter
import com.meldarix.www.heatingsystem.mvp.ui.fragment.HomeFragment
import com.meldarix.www.heatingsystem.mvp.ui.fragment.MineFragment
import com.meldarix.www.heatingsystem.mvp.ui.fragment.ShopFragment
import com.meldarix.www.heatingsystem.service.DownloadService
import com.meldarix.www.heatingsystem.widget.UpdateDialog
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission
import com.ninetripods.aopermission.permissionlib.annotation.PermissionCanceled
import com.ninetripods.aopermission.permissionlib.annotation.PermissionDenied
import com.ninetripods.aopermission.permissionlib.bean.CancelBean
import com.ninetripods.aopermission.permissionlib.bean.DenyBean
import com.ninetripods.aopermission.permissionlib.util.SettingUtil
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import com.quavetia.library.ext.disableShiftMode
import com.quavetia.library.log.L

import kotlinx.android.synthetic.main.activity_main.*

import java.lang.ref.WeakReference
import java.util.Arrays

class MainActivity: BaseMvpActivity<MainPresenter>(), MainContract.View {

    private lateinit var lbm: LocalBroadcastManager
    private lateinit var localBroadCastReceiver: LocalBroadCastReceiver

    /**
     * Read from the launching intent's "SKIP_TAG" extra; it is null when no such extra was sent,
     * and then initData skips the presenter call.
     */
    private val jpushData: String? by extraDelegate("SKIP_TAG")

    /**
     * Built by initFragment; the adapter and the offscreen limit both read it, so it must be
     * filled before the adapter is set.
     */
    lateinit var fragments: MutableList<Fragment>

    override fun layoutId(): Int = R.layout.activity_main

    override fun onNoNetwork() {}

    override fun onLoadPresenter(): MainPresenter = MainPresenter()

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun initView() {
        navigationView.disableShiftMode()
        // A null tint list makes the bar show each icon in its own colours instead of a selection
        // tint.
        navigationView.itemIconTintList = null
        initFragment()
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount() = fragments.size
        }
        // The limit equals the fragment count (3), so once created, every page stays alive while
        // tabs are switched.
        viewPager.offscreenPageLimit = fragments.size
    }

    private fun initFragment(){
        fragments = mutableListOf()
        fragments.add(HomeFragment.newInstance())
        fragments.add(ShopFragment.newInstance())
        fragments.add(MineFragment.newInstance())
    }

    override fun initData() {
        initReceiver()
        // run passes the non-null payload as this.
        jpushData?.run { presenter.analysisJPushData(this) }
        setJPush()
        checkAppVersion()
    }

    private fun checkAppVersion(){
        presenter.postAppVersionUpdate()
    }

    private fun initReceiver(){
        lbm = LocalBroadcastManager.getInstance(App.context)
        localBroadCastReceiver = LocalBroadCastReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_LOGIN_STATUE_CHANGED")
        intentFilter.addAction("ACTION_DISTRICT_CHANGED")
        // Only broadcasts sent through the same LocalBroadcastManager with one of the two actions
        // above reach the receiver.
        lbm.registerReceiver(localBroadCastReceiver, intentFilter)
    }

    private fun setJPush(){
        presenter.getUserDistrictId()
    }

    override fun initListener() {
        navigationView.setOnNavigationItemSelectedListener { item ->
            val index = when(item.itemId) {
                R.id.menuHome -> 0
                R.id.menuShop -> 1
                R.id.menuMine -> 3
                else -> 0
            }
            viewPager.currentItem = index
            // Returning true lets the navigation view mark the tapped item as selected.
            true
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The page position is used directly as the menu index, so the menu order must match
            // the order of fragments.
            override fun onPageSelected(position: Int) {
                val item = navigationView.menu.getItem(position)
                item.isChecked = true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initReceiver.
        lbm.unregisterReceiver(localBroadCastReceiver)
    }

    override fun toNotice(url: String) {
        val intent = Intent(this, NoticeDesActivity::class.java)
        // toInt throws NumberFormatException when the string is not an integer; the notice screen
        // gets the value as an Int extra.
        intent.putExtra("SKIP_TAG", url.toInt())
        startActivity(intent)
    }

    override fun toMyDistrict() {
        viewPager.currentItem = 3
        navigationView.selectedItemId = R.id.menuMine
    }

    override fun showUpdateAppPop(t: AppVersionUpdateBean) {
        L.e("AppVersionUpdateBean", t.version_name)
        val updateDialog = UpdateDialog(this, t.version_name)
        updateDialog.setOnVerifyClickListener(object : UpdateDialog.OnVerifyClickListener {
            override fun onVerifyClick() {
                updateAPP(t.version_download)
                updateDialog.dismiss()
            }
        })
        updateDialog.show()
    }

    /**
     * Both storage permissions are requested before the body runs; a cancel or a permanent denial
     * is routed to the annotated methods below, which receive request code 233.
     */
    @NeedPermission(value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE], requestCode = 233)
    private fun updateAPP(url: String){
        showToast("开始下载,请稍后")
        // The fixed file name under the external storage root is passed to DownloadService
        // together with the URL.
        val apkPath = Environment.getExternalStorageDirectory().path + "/huiLive.apk"
        DownloadService.startUpdateService(this, url, apkPath)
    }

    //用户点击了拒绝，下次继续询问
    @PermissionCanceled
    fun dealCancelPermission(bean: CancelBean) {
        L.e("requestCode:" + bean.requestCode)
    }

    //用户点击了禁止询问，需要进入设置页面进行设置
    @PermissionDenied
    fun dealPermission(bean: DenyBean) {
        // Logs which permissions were refused and then opens the system settings page.
        L.e("requestCode:" + bean.requestCode + ",Permissions: " + Arrays.toString(bean.denyList.toTypedArray()))
        //引导用户进入权限设置界面
        SettingUtil.go2Setting(App.context)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The extra is cast to String, so a non-string value under "SKIP_TAG" throws
        // ClassCastException.
        intent?.extras?.run {
            get("SKIP_TAG")?.let { presenter.analysisJPushData(it as String) }
        }
    }

    /**
     * It is declared as a nested, not inner, class and holds the activity through a WeakReference,
     * so a registered receiver does not keep a destroyed activity reachable.
     */
    private class LocalBroadCastReceiver(mainActivity: MainActivity): BroadcastReceiver() {

        private val mainActivityWeakReference: WeakReference<MainActivity> = WeakReference(mainActivity)

        override fun onReceive(context: Context, intent: Intent) {
            val mainActivity = mainActivityWeakReference.get()
            if("ACTION_LOGIN_STATUE_CHANGED" == intent.action){
                // The double-bang throws if the broadcast has no extras; a missing key defaults to
                // false and takes the logout branch.
                val isLogin = intent.extras!!.getBoolean("SKIP_TAG", false)
                if(isLogin)
                    mainActivity?.setJPush()
                else{
                    // On logout, the push tags and alias are cleared with sequence number 0.
                    JPushInterface.cleanTags(mainActivity, 0)
                    JPushInterface.deleteAlias(mainActivity, 0)
                }
            }else if("ACTION_DISTRICT_CHANGED" == intent.action){
                L.e("districtChangeEvent")
                // A district change repeats the same presenter call as a login.
                mainActivity?.setJPush()
            }
        }
    }
}
