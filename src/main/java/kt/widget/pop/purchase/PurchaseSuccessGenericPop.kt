/*
 * Generic purchase-success pop that works like the compat version but always has a presenter and
 * passes the optional FeedDetailView to it. setData stores the value typed as T, builds a
 * presenter from the type and binds it to the title and the two buttons. onInitViews must have run
 * first so those views exist. Each presenter is built with this pop as its ViewCallback, and
 * onMessage lets it set the description line.
 */
package kt.widget.pop.purchase

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.checkout.FeedDetailView
import feed.menu.PurchaseSuccessPopup22
import feed.menu.PurchaseSuccessPopup3
import app.feed.popup.SelectableItem
import kt.base.callback.ViewCallback

/**
 * factory may be null and is passed unchanged to every presenter.
 */
class PurchaseSuccessGenericPop<T>(context: Context, private var factory: FeedDetailView?)
    : BasicFunctionPopWindow(context), ViewCallback {

    private var presenter: SelectableItem? = null

    private var data: T? = null

    private lateinit var titleText: TextView

    private lateinit var singleDescText: TextView

    private lateinit var cancelButton: TextView

    private lateinit var confirmButton: TextView

    /**
     * The result is never null: type 0 and any unknown type both yield PurchaseSuccessPopup3, so
     * selectType(5) behaves like selectType(0). Only type 1 gives PurchaseSuccessPopup22. The item
     * argument is not read.
     */
    private fun createPresenter(type: Int, item: T?): SelectableItem {
        return when (type) {
            0 -> PurchaseSuccessPopup3(this, factory)

            1 -> PurchaseSuccessPopup22(this, factory)

            else -> PurchaseSuccessPopup3(this, factory)
        }
    }

    override fun onInitViews() {
        super.onInitViews()
        bindViews()
    }

    override fun onShow() {
        dismissWithAnimation()
    }

    override fun onNotice(goldTextDesc: String) {
    }

    override fun onMessage(singleDesc: String?) {
        singleDescText.text = singleDesc
    }

    override fun onHide() {
    }

    /**
     * Must run before setData, because updateButtons reads these lateinit fields and Kotlin throws
     * if one is unset.
     */
    private fun bindViews() {
        contentView.apply {
            titleText = findViewById<View>(R.id.txt_feed_pop_purchase_title) as TextView

            singleDescText = findViewById<View>(R.id.txt_feed_pop_purchase_single_desc) as TextView

            cancelButton = findViewById<View>(R.id.txt_bottombtn_cancel) as TextView

            confirmButton = findViewById<View>(R.id.txt_bottombtn_confirm) as TextView
        }
    }

    /**
     * The presenter binds the title first, then runs dispatchAction, then binds the cancel and
     * confirm buttons.
     */
    private fun updateButtons() {
        if (ViewFormatUtils.matchNotNull(presenter, titleText, cancelButton, confirmButton)) {
            presenter!!.apply {
                bindLabel(titleText)
                dispatchAction()
                bindViews(cancelButton, confirmButton)
            }
        }
    }

    fun selectType(type: Int) {
        setData(type, null)
    }

    /**
     * There is no listener step, unlike the compat pop. Each call replaces the presenter and
     * rebinds the views.
     */
    fun setData(type: Int, value: T?) {
        data = value
        presenter = createPresenter(type, data)
        updateButtons()
    }

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_purchase
    }
}
