/*
 * Loads images into an ImageView with Glide's generated API. The get overloads start a request
 * from the view's context for a URL string, drawable or resource id. The load, loadRound and
 * loadCircle variants chain onto that request and set the same default image as both placeholder
 * and error image. For rounded or circular output they add a rounding transform or a circle crop
 * before targeting this view.
 */
package com.quavetia.library.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavetia.library.R
import com.quavetia.library.glide.GlideApp
import com.quavetia.library.glide.GlideRequest
import com.quavetia.library.glide.GlideRoundTransform

/**
 * A null url is passed on to Glide, which then shows the error image set here since no fallback is
 * given.
 */
fun ImageView.load(url: String?) {
    get(url)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .into(this)
}

fun ImageView.load(res: Int?) {
    get(res)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .into(this)
}

/**
 * Corners are rounded with radius 4, after a center crop when centerCrop is set.
 */
fun ImageView.loadRound(url: String?, centerCrop: Boolean = false) {
    get(url)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .transform(if (centerCrop) MultiTransformation(CenterCrop(), GlideRoundTransform(context, 4)) else GlideRoundTransform(context, 4))
        .into(this)
}

/**
 * The same for a resource.
 */
fun ImageView.loadRound(res: Int?, centerCrop: Boolean = false) {
    get(res)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .transform(if (centerCrop) MultiTransformation(CenterCrop(), GlideRoundTransform(context, 4)) else GlideRoundTransform(context, 4))
        .into(this)
}

fun ImageView.loadCircle(url: Drawable?) {
    get(url)
        .placeholder(R.mipmap.bg_default)
        .apply(RequestOptions.circleCropTransform())
        .error(R.mipmap.bg_default)
        .into(this)
}

fun ImageView.loadCircle(url: String?) {
    get(url)
        .placeholder(R.mipmap.bg_default)
        .apply(RequestOptions.circleCropTransform())
        .error(R.mipmap.bg_default)
        .into(this)
}

/**
 * Circle crop is applied through RequestOptions rather than transform, unlike the rounded loaders.
 */
fun ImageView.loadCircle(res: Int?) {
    get(res)
        .placeholder(R.mipmap.bg_default)
        .apply(RequestOptions.circleCropTransform())
        .error(R.mipmap.bg_default)
        .into(this)
}

/**
 * Starts from the view's context rather than the view itself; the caller chains options and the
 * target.
 */
fun ImageView.get(url: String?): GlideRequest<Drawable> {
    return GlideApp.with(this.context)
        .load(url)
}

fun ImageView.get(url: Drawable?): GlideRequest<Drawable> {
    return GlideApp.with(this.context)
        .load(url)
}

fun ImageView.get(res: Int?): GlideRequest<Drawable> {
    return GlideApp.with(this.context)
        .load(res)
}
