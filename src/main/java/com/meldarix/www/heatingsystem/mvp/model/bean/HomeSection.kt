/*
 * Wraps an article or a header row for a sectioned list.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import com.chad.library.adapter.base.entity.SectionEntity

class HomeSection : SectionEntity<ArticleBean> {
    /**
     * Stays -1 unless the header constructor sets it.
     */
    var headerId = -1
    constructor(t: ArticleBean, header: String) : super(t) {
        this.header = header
    }

    constructor(isHeader: Boolean, header: String, headerId: Int) : super(isHeader, header) {
        this.headerId = headerId
    }
}
