package com.meldarix.www.heatingsystem.mvp.ui.activity

import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ClassifySecondAdapter

/** Lazy initializer for the second-level classify adapter. */
internal object ClassifySecondAdapterInit : () -> ClassifySecondAdapter{
    /**
     * Each call builds a new adapter bound to the second-level item layout.
     */
    override fun invoke(): ClassifySecondAdapter {
        return ClassifySecondAdapter(R.layout.item_two_classify)
    }
}
