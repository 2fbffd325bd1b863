/*
 * Base for the training-camp page fragments. The shared layout holds a bottom button bar and a
 * ViewStub; initViews inflates the subclass's contentLayout into the stub, calls setupContent,
 * then calls listener.reload. Both bottom buttons report this fragment's position to the
 * TrainActionListener, and animateBottom slides the bar in or out. The factory picks the subclass
 * by position and sets position and listener on it.
 */
package kt.beldario.fragment.traincamp

import android.animation.Animator
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.entity.CourseVo
import com.evtaza.jdkit_library.helper.AnimationHelper

import kt.base.baseui.SimpleBaseFragment

abstract class KtMemberTrainBaseFragment : SimpleBaseFragment() {

    /**
     * Stays -1 unless set by create; onButtonClick receives this value.
     */
    var position = -1
    var listener: TrainActionListener? = null
    var sessionId: Long? = 0


    /**
     * contentLayout is read here, so a subclass must have it ready when views are initialised.
     * Inflation comes before setupContent so the content views exist.
     */
    override fun initViews() {
        val stub = mRootView.findViewById<ViewStub>(R.id.mViewStub)
        stub.setLayoutResource(contentLayout)
        stub.inflate()

        setupContent()
        notifyListener()
    }

    abstract fun setupContent()

    fun notifyListener() {
        listener?.reload()
    }

    /**
     * Both buttons send the same position, so the listener gets no argument telling them apart.
     */
    open fun setupButtons() {
        requireView().findViewById<TextView>(R.id.mBottomBtnLeft).setOnClickListener { listener?.onButtonClick(position) }
        requireView().findViewById<TextView>(R.id.mBottomBtnRight).setOnClickListener { listener?.onButtonClick(position) }
        animateBottom(true)
    }

    fun animateBottom(show: Boolean, listener: Animator.AnimatorListener? = null): Unit {
        // Showing slides the bar up from an offset of ConvertUtils.dp2px(50f) to 0; hiding reverses it.
        if (show) AnimationHelper.animateTranslationY(requireView().findViewById<LinearLayout>(R.id.mLayoutBottom), ConvertUtils.dp2px(50f).toFloat(), 0f, listener)
        else AnimationHelper.animateTranslationY(requireView().findViewById<LinearLayout>(R.id.mLayoutBottom), 0f, ConvertUtils.dp2px(50f).toFloat(), listener)
    }

    abstract fun bindCourse(course: CourseVo)

    override fun getLayoutId(): Int = R.layout.frag_member_train_bottombtns

    abstract val contentLayout: Int


    companion object TrainBaseFragmentFactory {

        /**
         * Position 1 yields the content fragment; any other value, including negatives, yields an
         * introduce fragment built with that position.
         */
        fun create(position: Int, listener: TrainActionListener?): KtMemberTrainBaseFragment {
            val f = when (position) {
                1 -> KtMemberTrainContentFragment()
                else -> KtMemberTrainIntroduceFragment.newInstance(position)
            }
            f.position = position
            f.listener = listener
            return f
        }
    }

}
