/*
 * Runs the publish overlay: a translucent backdrop with album and draft-box icons that rise on
 * show and drop away on hide, plus a rotating close icon. onFragmentShown calls showSelector. A
 * tap on the backdrop calls hideSelector, and a tap on either icon launches that icon's screen and
 * hides the overlay 500 ms later. In both directions each icon's bottom margin runs through four
 * dp keyframes with an overshoot, and start delays stagger the two icons. The fade and rotate
 * animations are built once per fragment and reused, so a listener set on the fade-out stays
 * attached to it.
 */
package kt.beldario.fragment.mainfragments

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.AnimationListenerAdapter
import com.velbemex.client.ui.activity.FeedDraftActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

import kotlinx.android.synthetic.main.fragment_publish_selector.*

import kt.beldario.activity.KtMatisseTranslucentActivity

class KtPublishSelectorFragment : ExpandBaseFragment() {
    /**
     * One fade-in instance is shared: showSelector starts it on root, tv1 and tv2 and also
     * combines it into the close icon's animation.
     */
    private val fadeInAnimation = AnimationHelper.createFadeAnimation(300, 0f, 1f)
    private val fadeOutAnimation = AnimationHelper.createFadeAnimation(300, 1f, 0f)
    /**
     * The forward and back rotations mirror each other between 180 and 270 degrees, each lasting
     * 300 ms like the fades.
     */
    private val rotateForwardAnimation = AnimationHelper.createRotateAnimationWithFill(180f, 270f, 300, true)
    private val rotateBackAnimation = AnimationHelper.createRotateAnimationWithFill(270f, 180f, 300, true)

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_selector
    }

    override fun initViews() {
        // Initialize icons
        initIcons()

        // Set click listeners
        setupClickListeners()
    }

    private fun initIcons() {
        val drawableIds = intArrayOf(R.drawable.album, R.drawable.draft_box, R.drawable.warn_gift_dismiss)
        val imageViews = arrayOf(albumImg, draftBoxImg, close)
        loadImages(drawableIds, imageViews)
    }

    private fun setupClickListeners() {
        // Root overlay click - hide selector
        ClickUtils.setOnClick(root, object : ClickUtils.ClickListener {
            override fun onClick() {
                hideSelector()
            }
        })

        // Album icon click - start photo picker
        ClickUtils.setOnClick(albumImg, object : ClickUtils.ClickListener {
            override fun onClick() {
                val intent = Intent(mContext, KtMatisseTranslucentActivity::class.java).putExtra("extra_from", "extra_from_mediafirst")
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing picker in the task and finishes
                // the activities above it, instead of stacking a second picker.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                albumImg.postDelayed({ hideSelector() }, 500)
            }
        })

        // Draft box icon click
        ClickUtils.setOnClick(draftBoxImg, object : ClickUtils.ClickListener {
            override fun onClick() {
                mContext.startActivity(Intent(mContext, FeedDraftActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                draftBoxImg.postDelayed({ hideSelector() }, 500)
            }
        })
    }

    override fun onFragmentShown() {
        showSelector()
    }

    fun hideSelector() {
        // root is hidden only when the fade-out ends, through the listener set below. The listener
        // is attached again on every hide, each time before the 300 ms fade can finish.
        root.startAnimation(fadeOutAnimation)

        // Animate album icon
        val albumView = albumImg
        // The album icon falls from 160 dp to -80 dp after a 60 ms delay. The draft icon starts at
        // once and falls further, to -110 dp, so the two leave staggered.
        animateBottomMargin(albumView, 300, 60, floatArrayOf(160f, 80f, 0f, -80f))

        // Animate draft box icon
        val draftView = draftBoxImg
        animateBottomMargin(draftView, 300, 0, floatArrayOf(160f, 70f, -20f, -110f))

        // Animate close icon
        close.startAnimation(AnimationHelper.combineAnimations(rotateBackAnimation, fadeOutAnimation))

        fadeOutAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                root.clearAnimation()
                ViewUtils.hideView(root)
            }
        })
    }

    fun showSelector() {
        ViewUtils.setVisible(root)
        root.startAnimation(fadeInAnimation)
        tv1.startAnimation(fadeInAnimation)
        tv2.startAnimation(fadeInAnimation)

        // Animate album icon
        val albumView = albumImg
        // Both icons rise from -120 dp to 160 dp over 500 ms. The draft icon starts 60 ms after
        // the album icon, which reverses the order used when hiding.
        animateBottomMargin(albumView, 500, 0, floatArrayOf(-120f, -60f, 0f, 160f))

        // Animate draft box icon
        val draftView = draftBoxImg
        animateBottomMargin(draftView, 500, 60, floatArrayOf(-120f, -60f, 0f, 160f))

        // Animate close icon
        close.startAnimation(AnimationHelper.combineAnimations(rotateForwardAnimation, fadeInAnimation))
    }

    /**
     * Animates the bottom margin of a view using the provided values
     * @param target The view to animate
     * @param duration Animation duration in milliseconds
     * @param startDelay Animation start delay in milliseconds
     * @param values Array of values for keyframes (in dp, converted to pixels)
     */
    private fun animateBottomMargin(target: View, duration: Long, startDelay: Long, values: FloatArray) {
        // Convert dp to pixels for animation values
        val animatedValues = IntArray(values.size)
        for (i in values.indices) {
            animatedValues[i] = SizeUtils.dp2px(values[i])
        }

        // ofInt without a target or property name only produces values; BottomMarginUpdater
        // applies each one. At a density of 3, for example, a 160 dp keyframe becomes about 480
        // px.
        val animator = ObjectAnimator.ofInt(*animatedValues)
        animator.duration = duration
        animator.addUpdateListener(BottomMarginUpdater(target))
        // The overshoot carries the margin past the last keyframe and back, which gives the icons
        // a springy settle.
        animator.interpolator = OvershootInterpolator()
        animator.startDelay = startDelay
        animator.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Custom animator update listener to update bottom margin of a view
     */
    private class BottomMarginUpdater(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator?) {
            if (animator != null) {
                val value = animator.animatedValue as Int
                // The cast assumes the view sits in a RelativeLayout, and any other parent's
                // params throw ClassCastException. Assigning layoutParams back requests a layout
                // pass, so each new margin shows on screen.
                val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = value
                view.layoutParams = layoutParams
            }
        }
    }
}
