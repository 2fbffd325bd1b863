/*
 * Shows a task card with an icon, a title, a subtitle and a tips line, filled from XML attributes
 * at inflation or later through the setters. Two attributes are only stored: the text shown on
 * completion and the key under which the completion flag is saved. setViewByBool sets the enabled
 * state, updates the tips line and saves the flag under that key. hasActionKey reads the flag
 * back, so both sides use the same actionKey.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class KtCustomCardStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private var completeTips: String? = ""
    /**
     * Key for the per-user boolean saved by setViewByBool and read by hasActionKey.
     */
    private var actionKey: String? = ""//成就标示，本地保存

    init {
        LayoutInflater.from(context).inflate(R.layout.component_widget_cardstyle, this, true)
        if (!isInEditMode) {
            initAttrs(context, attrs)
        }
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val noviceStyle = context.obtainStyledAttributes(attrs, R.styleable.KtCustomCardStyleView)
        noviceStyle.apply {
            val attrCount = indexCount;
            // Loops only over the attributes actually present in XML, so an attribute left out
            // keeps its default and its setter is never called.
            for (i in 0 until attrCount) {
                var attr = getIndex(i)
                if (attr == R.styleable.KtCustomCardStyleView_kcs_icon) {
                    // A missing icon resource gives 0, which setIconResourceId ignores, so the
                    // layout's image is kept.
                    setIconResourceId(getResourceId(attr, 0));
                } else if (attr == R.styleable.KtCustomCardStyleView_kcs_title) {
                    setTitleStr(getString(attr))
                } else if (attr == R.styleable.KtCustomCardStyleView_kcs_subtitle) {
                    setSubTitle(getString(attr))
                } else if (attr == R.styleable.KtCustomCardStyleView_kcs_tips) {
                    setTips(getString(attr))
                } else if (attr == R.styleable.KtCustomCardStyleView_kcs_complete_tips) {
                    completeTips = getString(attr)
                } else if (attr == R.styleable.KtCustomCardStyleView_kcs_action_key) {
                    actionKey = getString(attr)
                }
            }
        }
        // The TypedArray is recycled after the loop; reading from it after this point is not
        // allowed.
        noviceStyle.recycle()
    }

    /**
     * 设置icon
     */
    fun setIconResourceId(resId: Int) {
        if (resId != 0) {
            ViewUtils.setImageResource(findViewById<ImageView>(R.id.img_item_novice), resId)
        }
    }

    /**
     *设置提交描述
     */
    fun setSubTitle(subTitle: String?) {
        ViewUtils.setText(subTitle, findViewById<TextView>(R.id.txt_item_novice_subtitle))
    }

    /**
     * 设置提示信息
     */
    fun setTips(tips: String?) {
        ViewUtils.setText(tips, findViewById<TextView>(R.id.txt_item_novice_tips));
    }

    /**
     * 设置成就状态
     */
    fun setTipsStatus(isComplete: Boolean) {
        // On completion the kcs_complete_tips text is shown; otherwise the text comes from a
        // string resource. If that attribute was never set, completeTips is still an empty string.
        ViewUtils.setText(if (isComplete) completeTips else ViewFormatUtils.getString(R.string.task_novice_complete),
                findViewById<TextView>(R.id.txt_item_novice_tips));
        if (isComplete) {
            ViewUtils.setTextColorRes(findViewById<TextView>(R.id.txt_item_novice_tips), R.color.theme_red_purchase)
            ViewUtils.showView(findViewById<ImageView>(R.id.img_item_novice_arrow))
        } else {
            ViewUtils.setTextColorRes(findViewById<TextView>(R.id.txt_item_novice_tips), R.color.text_gray)
            // Hidden with invisibleView, which on Android normally keeps the arrow's space so the
            // tips text does not shift.
            ViewUtils.invisibleView(findViewById<ImageView>(R.id.img_item_novice_arrow))
        }
    }

    /**
     * 设置标题
     */
    fun setTitleStr(title: String?) {
        ViewUtils.setText(title, findViewById<TextView>(R.id.txt_item_novice_title))
    }

    /**
     * 设置缓存判断标识
     */
    fun setViewByBool(isSuccess: Boolean) {
        // Disables the whole card when isSuccess is false, so the card's own touch handling turns
        // off with the saved flag.
        this.isEnabled = isSuccess
        if (isSuccess) {
            setTipsStatus(true)
            AppPreferences.saveUserBoolean(actionKey, true)
        } else {
            setTipsStatus(false)
            AppPreferences.saveUserBoolean(actionKey, false)
        }
    }

    /**
     * 判断key的标识
     */
    fun hasActionKey(): Boolean {
        return AppPreferences.isUserFlagEnabled(actionKey)
    }
}
