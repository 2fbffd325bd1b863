/*
 * Builds a consent popup from pop_private_policy that shows two texts, each with clickable links
 * to the user agreement and privacy policy pages opened in KtWebAct. It also has two buttons: the
 * left one only dismisses the popup, and the right one dismisses it and then runs the stored
 * callback. setCancelListener stores that callback and getCallback reads it back. The callback is
 * read only at tap time, so it can be set any time before the right button is pressed. leftBtn and
 * rightBtn are lateinit and are assigned only in onInitViews.
 */
package kt.widget.pop.point

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class LoginPrivatePolicyPop(context: Context) : BasicFunctionPopWindow(context) {

    /**
     * A null value means tapping the right button just dismisses the popup.
     */
    private var callback: (()->Unit)? = null
    /**
     * Reading either button before onInitViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var leftBtn:View
    lateinit var rightBtn:View
    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_private_policy
    }

    override
    fun onInitViews() {
        // The superclass call runs first, so the base class's view setup happens before these
        // lookups.
        super.onInitViews()
        leftBtn = mRootView.findViewById<View>(R.id.btn_left)
        rightBtn = mRootView.findViewById<View>(R.id.btn_right)
        val contentText = mRootView.findViewById<TextView>(R.id.txt_content)
        val agreeText = mRootView.findViewById<TextView>(R.id.txt_agree)
        // SpanUtils applies each setClickSpan to the text appended just before it, so only the two
        // bracketed titles become links while the lead-in and "和" stay plain.
        val spannable1 = SpanUtils().append(ViewFormatUtils.getString(R.string.private_policy_detail1)).append("《用户协议》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // If mContext is null the tap does nothing, and apply makes the context the
                // receiver passed to the launcher.
                mContext?.apply {
                    var entity = KtWebEntity()
                    entity.url = "http://static.policyhost.example/user_constract.html?bpShare=false"
                    KtWebAct.LAUNCHER.launch(this,entity)
                }
            }

            // Replaces the link color and underline that ClickableSpan's default drawing applies
            // with the theme color and no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ViewFormatUtils.getColor(R.color.theme_blue_light))
                ds.isUnderlineText = false

            }

        }).append("和").append("《隐私政策》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mContext?.apply {
                    var entity = KtWebEntity()
                    entity.url = "http://static.policyhost.example/user_privacy.html?bpShare=false"
                    KtWebAct.LAUNCHER.launch(this,entity)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ViewFormatUtils.getColor(R.color.theme_blue_light))
                ds.isUnderlineText = false

            }

        }).create()

        contentText?.apply {
            text= spannable1
            // LinkMovementMethod is needed for taps to reach the spans' onClick, and the
            // transparent highlight hides the press color on a link.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        // Holds the same two links as above, but preceded by a fixed consent sentence instead of
        // the string resource.
        val spannable2 = SpanUtils().append("我已阅读并同意").append("《用户协议》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mContext?.apply {
                    var entity = KtWebEntity()
                    entity.url = "http://static.policyhost.example/user_constract.html?bpShare=false"
                    KtWebAct.LAUNCHER.launch(this,entity)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ViewFormatUtils.getColor(R.color.theme_blue_light))
                ds.isUnderlineText = false
            }

        }).append("和").append("《隐私政策》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mContext?.apply {
                    var entity = KtWebEntity()
                    entity.url = "http://static.policyhost.example/user_privacy.html?bpShare=false"
                    KtWebAct.LAUNCHER.launch(this, entity)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ViewFormatUtils.getColor(R.color.theme_blue_light))
                ds.isUnderlineText = false
            }

        }).create()

        agreeText?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = spannable2
            highlightColor = Color.TRANSPARENT
        }
        // The left button only closes the popup and never runs the callback.
        ViewClickUtil.setOnDebouncedClickListener(leftBtn,object :ViewClickUtil.ClickAction{
            override fun perform() {
                dismissWithAnimation()
            }

        })
        ViewClickUtil.setOnDebouncedClickListener(rightBtn,object: ViewClickUtil.ClickAction{
            override fun perform() {
                // The callback runs right after dismissWithAnimation returns, so the exit
                // animation may still be playing.
                dismissWithAnimation()
                callback?.invoke()
            }

        })
    }

    /**
     * Returns the function last passed to setCancelListener, or null if none was set.
     */
    fun getCallback(): (()->Unit)? {
        return callback
    }

    /**
     * Stores the function the right button runs, and passing null clears it.
     */
    fun setCancelListener(callback: (()->Unit)?) {
        this.callback=callback
    }
}
