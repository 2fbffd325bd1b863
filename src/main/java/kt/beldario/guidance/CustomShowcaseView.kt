package kt.beldario.guidance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import kt.beldario.guidance.step.ShowcaseStep

/**
 * A guide over the whole screen: a mask with a hole around the target view and a hint (the
 * step's) beside it. A touch anywhere closes it when dismissOnTouch is set; a touch inside the
 * hole reaches the target only when the target is touchable. Each guide has an id, under which a
 * GuideSequence remembers that it was shown.
 */
@SuppressLint("ViewConstructor")
class CustomShowcaseView private constructor(private val activity: Activity) : FrameLayout(activity) {

    /** What a guide says about its target: the hint's text and where it sits. */
    abstract class Step {
        abstract fun getHintText(): String

        /** Gravity.TOP puts the hint above the target, any other value below it. */
        open fun getHintGravity(): Int = Gravity.TOP

        open fun createHintView(context: Context): View {
            val hint = TextView(context)
            hint.text = getHintText()
            hint.setTextColor(Color.WHITE)
            hint.textSize = 16f
            hint.gravity = Gravity.CENTER
            return hint
        }
    }

    var showcaseId: String? = null
        private set

    private var step: Step? = null
    private var target: View? = null
    private var dismissOnTouch = true
    private var targetTouchable = false
    private var maskColour = Color.parseColor("#CC000000")
    private var listener: (() -> Unit)? = null
    private val hole = RectF()
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /** Runs once the guide is closed. */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    /** Adds the guide over the activity's content, once the target is laid out. */
    fun show() {
        val root = activity.window?.decorView as? ViewGroup ?: return
        if (parent != null) return
        root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        post { placeHint() }
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        listener?.invoke()
    }

    private fun placeHint() {
        val targetView = target
        if (targetView != null) {
            val location = IntArray(2)
            targetView.getLocationInWindow(location)
            val own = IntArray(2)
            getLocationInWindow(own)
            val padding = ConvertUtils.dp2px(6f).toFloat()
            val left = (location[0] - own[0]).toFloat()
            val top = (location[1] - own[1]).toFloat()
            hole.set(left - padding, top - padding, left + targetView.width + padding, top + targetView.height + padding)
        }
        val hintView = step?.createHintView(context) ?: return
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val margin = ConvertUtils.dp2px(16f)
        if (step?.getHintGravity() == Gravity.TOP) {
            params.gravity = Gravity.TOP
            params.topMargin = maxOf(0, hole.top.toInt() - ConvertUtils.dp2px(80f))
        } else {
            params.gravity = Gravity.TOP
            params.topMargin = hole.bottom.toInt() + margin
        }
        addView(hintView, params)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(maskColour)
        if (!hole.isEmpty) {
            val radius = ConvertUtils.dp2px(8f).toFloat()
            canvas.drawRoundRect(hole, radius, radius, clearPaint)
        }
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (targetTouchable && hole.contains(event.x, event.y)) {
            return false
        }
        if (event.action == MotionEvent.ACTION_UP && dismissOnTouch) {
            dismiss()
        }
        return true
    }

    class Builder(private val activity: Activity) {
        private val view = CustomShowcaseView(activity)

        fun setStep(step: Step?): Builder {
            view.step = step
            return this
        }

        fun setTarget(target: View?): Builder {
            view.target = target
            return this
        }

        fun setDismissOnTouch(dismiss: Boolean): Builder {
            view.dismissOnTouch = dismiss
            return this
        }

        fun setMaskColour(colour: Int): Builder {
            view.maskColour = colour
            return this
        }

        fun setShowcaseId(id: String?): Builder {
            view.showcaseId = id
            return this
        }

        fun setTargetTouchable(touchable: Boolean): Builder {
            view.targetTouchable = touchable
            return this
        }

        fun build(): CustomShowcaseView = view
    }

    companion object {
        /** Shows the first guide over the activity's content, for trying the guides out. */
        fun show(context: Context?) {
            val activity = context as? Activity ?: return
            val content = activity.findViewById<View>(android.R.id.content)
            Builder(activity)
                    .setStep(ShowcaseStep())
                    .setTarget(content)
                    .setDismissOnTouch(true)
                    .build()
                    .show()
        }
    }
}
