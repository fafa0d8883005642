/*
 * Builds, in initView, a pager with one ImageView per path from the "bundle" extra. Pages are
 * created when the pager asks for them and removed when it drops them. A page-change listener
 * keeps the index label in step, and the pager starts on the requested page.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meldarix.www.heatingsystem.R
import com.quavetia.library.base.BaseActivity
import com.quavetia.library.ext.load

/**
 * Full-screen viewer of the picked pictures. The "bundle" extra holds the local paths ("pic") and
 * the page to open ("position"); the index line shows page/count.
 */
class ImageActivity : BaseActivity() {

    private var pics: ArrayList<String> = ArrayList()
    private var position = 0

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onNoNetwork() {
    }

    override fun layoutId(): Int = R.layout.activity_image

    override fun initData() {
    }

    override fun initView() {
        // Without a bundle, pics stays empty and position stays 0.
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            position = bundle.getInt("position")
            pics = bundle.getStringArrayList("pic") ?: ArrayList()
        }
        val vpImage = findViewById<ViewPager>(R.id.vp_image)
        val tvImageIndex = findViewById<TextView>(R.id.tv_image_index)
        vpImage.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pics.size

            // Each page's view is its own key object, as returned by instantiateItem.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.load(pics[position])
                // A tap on the picture closes the viewer.
                imageView.setOnClickListener { finish() }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Removes the same ImageView that instantiateItem added.
                container.removeView(`object` as View)
            }
        }
        vpImage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tvImageIndex.text = "${position + 1}/${pics.size}"
            }
        })
        // The label is written from the pager's current item; for example, position 2 with 5
        // pictures shows "3/5".
        vpImage.currentItem = position
        tvImageIndex.text = "${vpImage.currentItem + 1}/${pics.size}"
    }
}
