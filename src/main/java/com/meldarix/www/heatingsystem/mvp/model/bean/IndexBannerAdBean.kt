/*
 * Holds carousel ads and optional notices; only notice may be null.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class IndexBannerAdBean(
        val carousel: List<CarouselBean>,
        val notice: List<NoticeBean>?
) {
    /**
     * One carousel ad entry.
     */
    data class CarouselBean(
            val ad_id: Int,
            val ad_link: String,
            val ad_code: String
    )
}
