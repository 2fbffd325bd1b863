/*
 * Pop-up asking for kindergarten authorization. applyAuthType picks its image and sets its confirm
 * action to open the certification page. However it closes, a preference records that it was
 * shown. applyAuthType draws into mainImage, which onInitViews fills in.
 */
package kt.widget.pop.memberinfo

import android.content.Context
import android.widget.ImageView
import android.widget.PopupWindow

import app.image.ImageLoader

import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class MemberKgAuthPop(context: Context) : BasicFunctionPopWindow(context) {

    private var mainImage: ImageView? = null

    override fun onInitViews() {
        mainImage = mRootView.findViewById(R.id.img_main) as ImageView?
        this.setOnDismissListener(DismissListener)
    }

    override fun getLayoutId(): Int = R.layout.pop_member_kgauth

    /**
     * A stateless singleton is enough because the listener only writes a preference flag and holds
     * no reference to the pop.
     */
    private object DismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            AppPreferences.setKgAuthPostPopShown()
        }
    }

    /**
     * A value other than the two auth strings leaves the image as the layout set it. The confirm
     * listener is set in every case, and returning this lets the call be chained.
     */
    fun applyAuthType(appPopupType: String): BasicFunctionPopWindow {
        if ("HEADMASTER_AUTH" == appPopupType) {
            ImageLoader.loadResId(context, R.drawable.kg_apply_headmaster_bg, mainImage)
        } else if ("TEACHER_AUTH" == appPopupType) {
            ImageLoader.loadResId(context, R.drawable.kg_apply_teacher_bg, mainImage)
        }

        setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                AppUtils.openCertificationPage(context, "首页弹窗")
            }
        })
        return this
    }
}
