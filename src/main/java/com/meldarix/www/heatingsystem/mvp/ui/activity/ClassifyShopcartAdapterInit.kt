package com.meldarix.www.heatingsystem.mvp.ui.activity

import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ShopCartAdapter

/** Lazy initializer for the shopping cart adapter. */
internal object ClassifyShopcartAdapterInit : () -> ShopCartAdapter{
    /**
     * Each call returns a new cart adapter using the cart item layout.
     */
    override fun invoke(): ShopCartAdapter {
        return ShopCartAdapter(R.layout.item_che)
    }
}
