/*
 * Shows a list of gift items and lets the user redeem one by entering a code in a dialog. initData
 * asks the presenter for page 1, and postMerchandiseSucceed keeps the returned list and gives it
 * to the adapter. Tapping a row's rl_duihuan child opens ExchangeDialog, and confirming with a
 * non-empty code sends that row's id, cid and the code to the presenter. postChangeGiftSucceed
 * either returns a result to the caller and closes the screen, or shows the server's message.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.MerchandiseContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean
import com.meldarix.www.heatingsystem.mvp.presenter.MerchandisePresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.MerchandiseAdapter
import com.meldarix.www.heatingsystem.mvp.ui.fragment.MineFragment
import com.meldarix.www.heatingsystem.widget.ExchangeDialog
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_merchandise.*

class MerchandiseActivity : BaseMvpActivity<MerchandisePresenter>(), MerchandiseContract.View {
    // Lazily built, so the same instance is attached to rvListe in initView and gets the
    // child-click handler in initListener.
    private val merchandiseAdapter: MerchandiseAdapter by lazy { MerchandiseAdapter(R.layout.item_mine_merchandise) }
    override fun onNoNetwork() {
        showToast("网络连接失败,请检查网络")
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onLoadPresenter(): MerchandisePresenter = MerchandisePresenter()

    override fun layoutId(): Int = R.layout.activity_merchandise

    override fun initData() {
        presenter.postMerchandise(1)
    }

    // The same list handed to the adapter, so a click position indexes the matching row; it is
    // assigned only in postMerchandiseSucceed.
    private lateinit var merchandiseList: List<MerchandiseBean>

    override fun initView() {
        rvListe.layoutManager = LinearLayoutManager(this)
        rvListe.adapter = merchandiseAdapter
        tvTitle.text = "礼品券"
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }
        merchandiseAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_duihuan -> {
                    // id and cid are read when the row is clicked and captured by the yes handler
                    // below.
                    val merchandId = merchandiseList[position].id
                    val merchandCid = merchandiseList[position].cid
                    val exchangeDialog = ExchangeDialog(this)
                    exchangeDialog.no.setOnClickListener {
                        exchangeDialog.dismiss()
                    }
                    exchangeDialog.yes.setOnClickListener {
                        val st = exchangeDialog.exchange.text.toString()
                        // An empty code only shows a toast and keeps the dialog open for another
                        // try.
                        if (TextUtils.isEmpty(exchangeDialog.exchange.text.toString())) {
                            showToast("请输入兑换码")
                        } else {
                            // The dialog closes before the request is sent, so a failed exchange
                            // is reported only by a toast (postChangeGiftSucceed's or the error's).
                            exchangeDialog.dismiss()
                            presenter.postChangeGift(merchandId, merchandCid, st)
                        }
                    }

                }
            }
        }
    }

    override fun postMerchandiseSucceed(t: MutableList<MerchandiseBean>) {
        this.merchandiseList = t
        merchandiseAdapter.setNewData(t)
    }

    override fun postChangeGiftSucceed(t: HttpResult<Any?>) {
        // Only result 1 counts as success; any other value shows the server's msg and leaves the
        // screen open.
        if (t.result == 1) {
            val intent = Intent(App.context, MineFragment::class.java)
            intent.putExtra("tete_two", 99)
            // Result code 20 with extra tete_two set to 99 lets a caller that started this screen
            // for a result tell that a gift was redeemed.
            setResult(20, intent)
            showToast("兑换成功")
            finish()
        } else {
            showToast(t.msg)
        }
    }
}
