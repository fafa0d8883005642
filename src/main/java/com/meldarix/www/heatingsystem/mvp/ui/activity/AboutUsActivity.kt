/*
 * Static "about us" screen: it sets the title bar text, loads a fixed web page into a
 * ProgressWebView, and closes when the title bar's left button is tapped. The loading and
 * no-network callbacks that BaseActivity requires are left empty, so this screen gives no loading
 * or offline feedback of its own.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatTextView
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.widget.ProgressWebView
import com.quavetia.library.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onNoNetwork() {
    }

    override fun layoutId(): Int = R.layout.activity_about_us

    override fun initData() {
        val title = findViewById<AppCompatTextView>(R.id.tvTitle)
        title.text = "关于我们"
    }

    override fun initView() {
        val webView = findViewById<ProgressWebView>(R.id.webView)
        webView.loadUrl("http://aboutpage.example/mobile/wxShare/aboutMy")
    }

    override fun initListener() {
        // The superclass version runs first, so whatever it sets up is kept before the back button
        // is wired.
        super.initListener()
        val ibLeftButton = findViewById<AppCompatImageButton>(R.id.ibLeftButton)
        ibLeftButton.setOnClickListener {
            finish()
        }
    }
}
