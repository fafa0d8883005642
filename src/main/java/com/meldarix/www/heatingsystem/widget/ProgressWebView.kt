package com.meldarix.www.heatingsystem.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.quavetia.library.ext.dp2px

/**
 * WebView with a thin horizontal progress bar along its top edge. The bar follows the page's load
 * progress and hides at 100; links open inside this view.
 */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val progressBar: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        // WebView's LayoutParams take width, height, x, y: full width, 3dp high, pinned at the
        // top-left.
        progressBar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.dp2px(3), 0, 0)
        addView(progressBar)
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar hides. Any lower value, such as a new page starting, shows it
                // again.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
