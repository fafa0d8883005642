/*
 * Checks three core behaviours under Robolectric. The stored uid alone decides whether a presenter
 * counts as logged in and whether it adds the uid to its encrypted request parameters. The uid and
 * password are kept encrypted in the "config" preferences. XApi does not reuse a Retrofit built
 * for one URL across the Rx and non-Rx variants.
 */
package com.meldarix.www.heatingsystem

import android.content.Context
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.prefs.PrefsHelper
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IView
import com.quavetia.library.net.XApi
import com.quavetia.library.utils.AESUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /** Opens the presenter's request building, as every presenter uses it. */
    private class Params : AbstractPresenter<IView, IModel>() {
        override fun initModel() {}
        /**
         * Builds the login request through the shared parameter map and returns it AES-encrypted,
         * so the tests decrypt it to see which keys were sent.
         */
        fun login(phone: String, code: String) = getAESString(getParamsMap("userLogin").also {
            it["mobile"] = phone
            it["phone_code"] = code
        })
    }

    @Test
    fun theStoredUidDecidesLoginAndIsSentOnlyWhenLoggedIn() {
        // A uid of -1 reads as logged out, so no "uid" key may appear in the request; after
        // loginSeedUser the uid is 1 and appears as "uid":1.
        spHelp().uid = -1
        assertFalse(Params().hasLogin())
        assertFalse(AESUtil.decrypt(Params().login("1", "2")).contains("uid"))
        loginSeedUser()
        assertTrue(Params().hasLogin())
        assertTrue(AESUtil.decrypt(Params().login("1", "2")).contains("\"uid\":1"))
    }

    @Test
    fun theUidAndThePasswordAreStoredEncryptedWithThisInstallsOwnKey() {
        val prefs = App.context.getSharedPreferences("config", Context.MODE_PRIVATE)
        loginSeedUser()
        PrefsHelper(prefs).password = "secret123"
        assertEquals(1, spHelp().uid)
        assertEquals("secret123", PrefsHelper(prefs).password)
        // No stored value may equal the plain password, which shows it was written encrypted.
        assertFalse(prefs.all.values.contains("secret123"))
        // The stored uid must differ from "1" encrypted under that fixed key, so the install's own
        // key is in use.
        assertNotEquals(AESUtil.encrypt("1", "YOUR_16_BYTE_KEY"), prefs.getString("uid", null))
    }

    @Test
    fun aRetrofitBuiltWithoutRxIsNotHandedToRxCallers() {
        // The Retrofit built first for this URL has no Rx adapter, yet the Rx request for the same
        // URL must still carry RxJava2CallAdapterFactory.
        XApi.instance.getRetrofit("http://localhost/", false)
        assertTrue(XApi.instance.getRetrofit("http://localhost/", true).callAdapterFactories().any { it is RxJava2CallAdapterFactory })
    }
}
