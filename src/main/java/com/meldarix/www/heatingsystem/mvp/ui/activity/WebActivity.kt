/*
 * Shows a web page in a WebView. The title comes from intent extra "SKIP_TAG" and the URL from
 * "SKIP_TAG_DATA". When the title is "常见问题", the right title button appears and switches between
 * two fixed pages. Back navigation first walks the WebView history before it closes the screen.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.view.KeyEvent
import android.view.View
import com.meldarix.www.heatingsystem.R
import com.quavetia.library.base.BaseActivity
import com.quavetia.library.delegate.extraDelegate
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {



    private val categoryName: String? by extraDelegate("SKIP_TAG")
    private val url: String? by extraDelegate("SKIP_TAG_DATA")


    override fun onNoNetwork() {

    }

    override fun showLoading() {

    }

    override fun layoutId() = R.layout.activity_web

    override fun initData() {
        // This default title stays only when no "SKIP_TAG" extra was passed.
        tvTitle_tv.text="活动详情"
        categoryName?.apply {
            tvTitle_tv.text = this
        }
        url?.apply {
            webView.loadUrl(this)

        }
        // The right button shows only for the FAQ title, and its label names the other page.
        if (tvTitle_tv.text=="常见问题"){
            tvRight_tv.visibility=View.VISIBLE
            tvRight_tv.text="营业网点"
        }else{
            tvRight_tv.visibility=View.GONE
        }
    }

    override fun initView() {


    }

    override fun initListener() {
        super.initListener()
        iv_ibLeftButton.setOnClickListener {
            if (webView.canGoBack()){
                webView.goBack()
            }else{
                finish()
            }
        }
        // Unlike iv_ibLeftButton, this closes the screen at once and skips the web history.
        iv_back.setOnClickListener {
            finish()
        }

        // The label currently shown becomes the title, and the label flips. For example, starting
        // on "常见问题" with the label "营业网点", a tap sets the title to "营业网点", sets the label to
        // "常见问题", and loads the address page.
        tvRight_tv.setOnClickListener {
            if (tvRight_tv.text=="常见问题"){
                tvTitle_tv.text="常见问题"
                tvRight_tv.text="营业网点"
                webView.loadUrl("http://www.service-portal.example/mobile/wxShare/grComProblem")
            }else if (tvRight_tv.text=="营业网点"){
                tvTitle_tv.text="营业网点"
                tvRight_tv.text="常见问题"
                webView.loadUrl("http://www.service-portal.example/mobile/wxShare/grCompanyAddress")
            }
        }
    }

    override fun dismissLoading() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the WebView's resources when the activity is torn down.
        webView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the activity stays open while the web history
        // has entries. This matches iv_ibLeftButton.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ //表示按返回键 时的操作

            //后退
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
