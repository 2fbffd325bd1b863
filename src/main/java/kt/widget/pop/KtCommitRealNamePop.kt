/*
 * Collects a real name in a pop. The confirm button's background switches between a default and an
 * enabled drawable as the text field empties or fills. A tap on confirm with non-empty text
 * dismisses the pop and passes the text to the registered listener. initViews loads both drawables
 * and starts with the default one, and bindAll then subscribes to text changes.
 */
package kt.widget.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.jakewharton.rxbinding.widget.RxTextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import rx.functions.Action1

class KtCommitRealNamePop(context: Context) : BasicFunctionPopWindow(context) {

    var defaultBackground: Drawable?=null
        private set
    var enabledBackground: Drawable?=null
        private set
    private var realNameConfirmListener: KtCommitRealNamePop.OnRealNameConfirmListener? = null

    private fun bindContentWatcher() {
        mContent?.let {
            // Maps each text change to whether the field is empty. For example, typing one letter
            // gives false and picks enabledBackground, while clearing the field gives true and
            // picks defaultBackground.
            RxTextView.textChangeEvents(it).map{ TextUtils.isEmpty(ViewUtils.getText(mContent)) }.subscribe({it ->
                val background = if(it){defaultBackground}else{enabledBackground}
                mConfirm?.setBackground(background)
            }, IgnoreErrorAction)
        }
    }

    interface OnRealNameConfirmListener {
        fun onConfirm(content: String)
    }

    fun setOnRealNameConfirmClickListener(onRealNameConfirmClickListener: OnRealNameConfirmListener) {
        realNameConfirmListener = onRealNameConfirmClickListener
    }

    fun getConfirmListener(): KtCommitRealNamePop.OnRealNameConfirmListener? {
        return realNameConfirmListener
    }


    override fun initViews() {
        super.initViews()
        // Lets the pop take focus so its text field can receive keyboard input.
        isFocusable = true
        loadImageRes(R.drawable.close_circle_white, mCancel as ImageView)
        (mCancel as ImageView).setColorFilter(Color.parseColor("#ffffff"))
        defaultBackground = mContext.resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
        enabledBackground = mContext.resources.getDrawable(R.drawable.selector_member_exchange_commit)
        mConfirm?.setBackground(defaultBackground)
    }

    override fun bindAll() {
        super.bindAll()
        bindContentWatcher()
    }

    /**
     * Replaces the base confirm handling: a tap with empty text does nothing, and with no listener
     * set the pop only dismisses.
     */
    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if(!TextUtils.isEmpty(ViewUtils.getText(mContent))) {
                    dismissWithAnimation()
                    if (getConfirmListener() != null) {
                        getConfirmListener()?.onConfirm(ViewUtils.getText(mContent))
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_commit_realname
    }

    override fun shouldSetBackground() = true

    /**
     * Swallows errors from the text change stream so the subscription has an error handler and the
     * background simply stops updating.
     */
    internal object IgnoreErrorAction : Action1<Throwable> {
        override fun call(throwable: Throwable?) {}
    }
}
