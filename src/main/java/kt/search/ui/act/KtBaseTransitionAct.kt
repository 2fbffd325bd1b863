/*
 * Animates a search bar from collapsed to expanded bounds the first time the window gains focus.
 * On first focus, startTransition either calls animatePadding or, when shouldAnimate is false,
 * goes straight to initSearchViews. animatePadding first builds the bounds from the subclass's
 * startY and startX offsets, then interpolates from startValue to endValue over 250 ms, passing
 * each frame to applyPadding and calling initSearchViews at the end. handleIntent reads
 * launchFromSearch from the intent, and the flag also turns off the standard window animations.
 */
package kt.search.ui.act

import android.animation.ValueAnimator
import android.content.Intent
import com.blankj.utilcode.util.ConvertUtils
import kt.base.KtSimpleNewBaseActivity
import app.widget.animation.Bounds as SearchPadding
import app.widget.animation.BoundsEvaluator as SearchPaddingEvaluator

abstract class KtBaseTransitionAct : KtSimpleNewBaseActivity() {
    /**
     * Stays true unless the intent passes false under launchFromSearchKey; a null intent or a
     * missing extra leaves it true.
     */
    var launchFromSearch = true
        private set
    open var startPadding = SearchPadding()
    open var endPadding = SearchPadding()

    override fun isStatusBarFlagSet() = true

    open fun shouldAnimate(): Boolean {
        return true
    }

    protected override fun onFirstFocus() {
        super.onFirstFocus()
        startTransition()
    }

    // No window animations when the screen was opened from the search bar
    protected override fun getEnterAnim(): Int = if (launchFromSearch) 0 else super.getEnterAnim()
    protected override fun getExitAnim(): Int = if (launchFromSearch) 0 else super.getExitAnim()
    protected override fun getFinishEnterAnim(): Int = if (launchFromSearch) 0 else super.getFinishEnterAnim()
    protected override fun getFinishExitAnim(): Int = if (launchFromSearch) 0 else super.getFinishExitAnim()

    public override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent != null) {
            launchFromSearch = intent.getBooleanExtra(launchFromSearchKey, true)
        }
    }

    abstract val startX: Float

    abstract fun initSearchViews()

    abstract val startY: Float

    open val startValue: SearchPadding get() = startPadding

    open val endValue: SearchPadding get() = endPadding

    /**
     * All offsets and constants are dp values converted to pixels. The start bounds end with 0 as
     * the last argument and the end bounds end with 1.
     */
    fun setPaddingFromOffsets(startYOffset: Float, startXOffset: Float) {
        if (startPadding == null || endPadding == null) {
            startPadding = SearchPadding()
            endPadding = SearchPadding()
        }

        startPadding.setBounds(ConvertUtils.dp2px(startYOffset),
                ConvertUtils.dp2px(6f + 0f), ConvertUtils.dp2px(startXOffset),
                ConvertUtils.dp2px(6f + 0f), 0f)
        endPadding.setBounds(ConvertUtils.dp2px(12f),
                ConvertUtils.dp2px(8f), ConvertUtils.dp2px(68f),
                ConvertUtils.dp2px(4f), 1f)
    }

    private fun startTransition() {
        if (shouldAnimate()) {
            animatePadding({ setPaddingFromOffsets(startY, startX) },
                    startValue, endValue, { initSearchViews() })
        } else {
            initSearchViews()
        }
    }

    /**
     * The pre-function runs before the animator is created from startValue and endValue, so
     * callers can prepare the bounds first; passing the two values in swapped order plays the
     * transition backwards.
     */
    open fun animatePadding(animationPreFunction: () -> Unit, startValue: SearchPadding,
            endValue: SearchPadding, animationEndFunction: () -> Unit) {
        animationPreFunction()
        val anim = ValueAnimator.ofObject(SearchPaddingEvaluator(), startValue, endValue)
        anim.setDuration(200 + 50L)
        anim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            applyPadding(animation.animatedValue as SearchPadding)
        })
        anim.addListener(AnimationEndListener(animationEndFunction))
        anim.start()
    }

    abstract fun applyPadding(currentValue: SearchPadding)

    companion object {
        val extraQuery = "EXTRA_QUERY"
        val launchFromSearchKey = "LAUNCHFROMSEARCHACT"
    }
}
