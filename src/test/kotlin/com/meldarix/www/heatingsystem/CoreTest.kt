package com.meldarix.www.heatingsystem

import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IView
import com.quavetia.library.utils.AESUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /** Opens the presenter's request building, as every presenter uses it. */
    private class Params : AbstractPresenter<IView, IModel>() {
        override fun initModel() {}
        fun login(phone: String, code: String) = getAESString(getParamsMap("userLogin").also {
            it["mobile"] = phone
            it["phone_code"] = code
        })
    }

    @Test
    fun theStoredUidDecidesLoginAndIsSentOnlyWhenLoggedIn() {
        spHelp().uid = -1
        assertFalse(Params().hasLogin())
        assertFalse(AESUtil.decrypt(Params().login("1", "2")).contains("uid"))
        loginSeedUser()
        assertTrue(Params().hasLogin())
        assertTrue(AESUtil.decrypt(Params().login("1", "2")).contains("\"uid\":1"))
    }
}
