package com.meldarix.www.heatingsystem

import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.model.LoginModel
import com.meldarix.www.heatingsystem.mvp.model.bean.UserLoginBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IView
import com.quavetia.library.utils.AESUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private lateinit var server: StubServer

    /** Opens the presenter's request building, as every presenter uses it. */
    private class Params : AbstractPresenter<IView, IModel>() {
        override fun initModel() {}
        fun login(phone: String, code: String) = getAESString(getParamsMap("userLogin").also {
            it["mobile"] = phone
            it["phone_code"] = code
        })
    }

    @Before
    fun setUp() {
        server = TestServer.restart()
    }

    private fun userLogin(phone: String, code: String) =
            LoginModel().postUserLogin(Params().login(phone, code)).compose(DefaultTransformer<UserLoginBean>())

    @Test
    fun loginWithTheIssuedCodeGivesAUidAndAWrongCodeIsRefused() {
        val model = LoginModel()
        assertEquals(1, model.postSendCode("13912345678").blockingFirst().status)
        userLogin("13912345678", "0000").test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("验证码错误")
        val uid = userLogin("13912345678", server.lastCode("13912345678")).blockingFirst().uid
        assertTrue(uid > 1)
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
