package com.meldarix.www.heatingsystem.event

/**
 * The place picked in ChooseAddressActivity, sent over RxBus to ShopFragment. lng comes first.
 */
class LocationEvent(val lng: Double, val lat: Double)
