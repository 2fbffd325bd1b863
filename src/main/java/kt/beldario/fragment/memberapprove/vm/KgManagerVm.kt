/*
 * Drives a kindergarten manager fragment's header and footer from data-bound actions. toggle flips
 * a private flag and hands it to applyState, which restyles the header subtitle, switches
 * dragging, forwards the mode to the fragment's view model and hides the footer while editing. The
 * other handlers hand off to the fragment or start other screens through the fragment's activity,
 * which must be attached or the !! throws. The observable fields hold bound values, and
 * openProfileEdit reads name from them.
 */
package kt.beldario.fragment.memberapprove.vm

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import com.velbemex.client.R
import com.velbemex.client.ui.activity.PropertyEditActivity
import com.velbemex.client.ui.neo.UserProfileNeoActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.activity.memberapprove.KtMemberKgMemberManagerAct
import kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment

class KgManagerVm (private val fragment: KtMemberKgManagerFragment, callback : FragmentCallback) : BaseObservable(){
    val orderText = ObservableField<String>()
    val subtitle  = ObservableField<String>()
    val name      = ObservableField<String>()
    val selected  = ObservableField<Boolean>()
    /**
     * Each UI access is null-safe, so a missing header binding, footer binding or view model skips
     * just that step, while setDragEnabled is always called. In edit mode the subtitle shows the
     * done label in red with no icon; otherwise it shows the reorder label in gray with the
     * scroller icon on the left.
     */
    fun applyState(editMode : Boolean){
        val subtitle = fragment.headerBinding?.subtitleText
        if(editMode){
            subtitle?.text = "完成"
            subtitle?.setTextColor(ViewFormatUtils.getColor(R.color.common_red))
            subtitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }else{
            subtitle?.text = "调整顺序"
            subtitle?.setTextColor(ViewFormatUtils.getColor(R.color.text_gray))
            subtitle?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kg_member_scroller, 0, 0, 0)
        }
        fragment.setDragEnabled(editMode)
        fragment.viewModel?.setEditMode(editMode)
        if(editMode){
            fragment.footerBinding?.footerLayout?.visibility = View.GONE
        }else{
            fragment.footerBinding?.footerLayout?.visibility = View.VISIBLE
        }
    }
    /**
     * Starts false, so the first toggle enters edit mode; calling applyState directly leaves this
     * flag unchanged, so the next toggle inverts this flag rather than the last applied mode.
     */
    private var toggled  = false
    fun toggle(){
        toggled = !toggled
        applyState(toggled)
    }
    fun openMemberManager(){
        KtMemberKgMemberManagerAct.start(fragment.activity!!, false, fragment.userVo?.kid)
    }

    /**
     * Opens the short-intro editor with the current name value, which is null if it was never set.
     */
    fun openProfileEdit(){
        UserProfileNeoActivity.launcher.launchPropertyEdit(
            fragment.activity!!,
            PropertyEditActivity.HEADER_SHORT_INTRO_UPDATE,
                name.get(),
                true, true, 30, -1
        )
    }
    fun onAdminClick(){
        fragment.requestPickImage(KtMemberKgManagerFragment.requestCodeTakePhoto)
    }
    fun onTeacherClick(){
        fragment.requestPickImage(KtMemberKgManagerFragment.requestCodePickPhoto)
    }
}
