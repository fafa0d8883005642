package com.quavetia.library.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.quavetia.library.R
import com.quavetia.library.glide.GlideApp
import com.quavetia.library.glide.GlideRequest
import com.quavetia.library.glide.GlideRoundTransform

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
 * The centerCrop argument is not applied; corners are always rounded with radius 4.
 */
fun ImageView.loadRound(url: String?, centerCrop: Boolean = false) {
    get(url)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .transform(GlideRoundTransform(context, 4))
        .into(this)
}

/**
 * The centerCrop argument is not applied here either.
 */
fun ImageView.loadRound(res: Int?, centerCrop: Boolean = false) {
    get(res)
        .placeholder(R.mipmap.bg_default)
        .error(R.mipmap.bg_default)
        .transform(GlideRoundTransform(context, 4))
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

fun ImageView.loadCircle(res: Int?) {
    get(res)
        .placeholder(R.mipmap.bg_default)
        .apply(RequestOptions.circleCropTransform())
        .error(R.mipmap.bg_default)
        .into(this)
}

/**
 * Uses the view's context, so the request follows that context's lifecycle; a null url falls
 * through to the error image.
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
