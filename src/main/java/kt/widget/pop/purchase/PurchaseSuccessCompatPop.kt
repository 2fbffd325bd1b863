/*
 * Purchase-success pop whose title, buttons and actions come from a presenter picked by an integer
 * type. Call setSelectedListener first, then selectType or setData: setData builds the presenter,
 * hands it the listener and binds it to the four text views found in onInitViews. Each presenter
 * is built with this pop as its ViewCallback. Through onMessage that callback can rewrite the
 * single description line.
 */
package kt.widget.pop.purchase

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import feed.menu.PurchaseSuccessPopup
import feed.menu.PurchaseSuccessPopup2
import app.feed.popup.SelectableItem
import kt.base.callback.ViewCallback

class PurchaseSuccessCompatPop(context: Context) : BasicFunctionPopWindow(context), ViewCallback {

    /**
     * Copied into each new presenter inside setData, so changing it later does not reach the
     * presenter already in use.
     */
    private var selectedListener: ((Int) -> Unit)? = null

    private var presenter: SelectableItem? = null

    private var data: Any? = null

    private lateinit var titleText: TextView

    private lateinit var singleDescText: TextView

    private lateinit var cancelButton: TextView

    private lateinit var confirmButton: TextView

    /**
     * Type 0 gives PurchaseSuccessPopup and 1 gives PurchaseSuccessPopup2. Any other value gives
     * null, so setData skips the listener and binding steps. The item argument is not read.
     */
    private fun createPresenter(type: Int, item: Any?): SelectableItem? {
        return when (type) {
            0 -> {
                PurchaseSuccessPopup(this)
            }

            1 -> {
                PurchaseSuccessPopup2(this)
            }

            else -> {
                null
            }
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
     * Fills the lateinit views from the inflated layout. It must run before setData, because
     * updateButtons reads all four fields and Kotlin throws on an unset lateinit.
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
     * Binding order on the presenter is title label, then dispatchAction, then the cancel and
     * confirm buttons; nothing is bound when presenter is null.
     */
    private fun updateButtons() {
        if (ViewFormatUtils.matchNotNull(presenter, titleText, cancelButton, confirmButton)) {
            presenter?.apply {
                bindLabel(titleText)
                dispatchAction()
                bindViews(cancelButton, confirmButton)
            }
        }
    }

    fun setSelectedListener(listener: ((Int) -> Unit)?) {
        selectedListener = listener
    }

    fun selectType(type: Int) {
        setData(type, null)
    }

    /**
     * The listener is assigned before updateButtons, so it is already in place when the presenter
     * binds its buttons.
     */
    fun setData(type: Int, value: Any?) {
        data = value
        presenter = createPresenter(type, data)
        presenter?.listener = selectedListener
        updateButtons()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_purchase
    }

    companion object
}
