/*
 * Runs a single floating playback widget: a small circle with a progress bar and a spinning image,
 * which expands into a list of detail rows. The one instance from helper() holds the views that
 * createControlBar inflates. Those views stay null until that call, and every use of them is
 * null-safe. registerReceiver feeds broadcast progress and setting intents into the bar, the
 * rotation, the play icons and detailDatas, then redraws through the adapter. A click on the
 * circle fades it out and then calls showDetail and updateLayout, while a touch on the detail area
 * calls showCircle. remove tears all of this down.
 */
package com.yhao.floatwindow.simple

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.fixedfloatwindow.R
import com.yhao.floatwindow.FloatEnv
import com.yhao.floatwindow.FloatEntry
import com.yhao.floatwindow.FloatManager
import com.yhao.floatwindow.SystemFloatEntry

class SimpleFloatViewHelper private constructor() {

    companion object {
        fun helper(): SimpleFloatViewHelper = Holder.instance

        /**
         * Besides removing the entry from FloatManager, this clears every view reference, returns
         * the state to circle, and stops and drops the rotation. The receiver is unregistered only
         * when one is held, and it is nulled afterwards, so repeated calls unregister it at most
         * once.
         */
        fun remove(tag: String? = "default_float_window_tag") {
            FloatManager.remove(tag)
            helper().apply {
                controlBar = null
                circleView = null
                progressBar = null
                floatImage = null
                playIcon = null
                detailView = null
                recyclerView = null
                state = STATE_CIRCLE
                rotateAnimator?.cancel()
                rotateAnimator = null
                receiver?.let {
                    FloatEnv.context().unregisterReceiver(it)
                    receiver = null
                }
            }
        }

        /**
         * A null or empty tag yields null, so every method keyed by a tag then does nothing.
         */
        fun get(tag: String? = "default_float_window_tag"): FloatEntry? =
            if (!StringUtils.isEmpty(tag)) {
                FloatManager.get(tag!!)
            } else null

        /**
         * Starts as circle, so a showCircle call before any showDetail returns at once.
         */
        private val STATE_CIRCLE = 0
        var STATE_DETAIL = 1
            private set

        var logTag = "FloatWindowUtils"
            private set
        var actionProgress = "floatwindow_progressbar_count_action"
            private set
        var actionSetting = "floatwindow_setting_once_action"
            private set
        var debug = true
            private set
        var extraPb = "key_pb_extra"
            private set
        var extraPbMax = "key_pb_max_extra"
            private set
        var extraTitle = "key_title_extra"
            private set
        var extraPicture = "key_picture_extra"
            private set
        var extraState = "key_state_extra"
            private set
    }

    private object Holder {
        val instance = SimpleFloatViewHelper()
    }

    var controlBar: View? = null
    var circleView: View? = null
    var progressBar: ProgressBar? = null
    var floatImage: ImageView? = null
    var playIcon: ImageView? = null
    var detailView: View? = null
    var recyclerView: RecyclerView? = null
    var adapter: BaseQuickAdapter<FloatData, BaseViewHolder>? = null
    var iconLoaded = false
    /**
     * Set once by registerReceiver and nulled by remove, which also keeps registerReceiver from
     * registering twice.
     */
    private var receiver: BroadcastReceiver? = null
    var rotateAnimator: Animator? = null
    /**
     * Set only when updateBackground sees x at either screen edge. It picks the row background,
     * the list gravity and the slide-in side.
     */
    private var isLeftEdge = false
    /**
     * Hold the window position captured by showDetail, which showCircle restores and updateLayout
     * uses to place the list.
     */
    private var savedX = 0
    private var savedY = 0
    /**
     * Passed to the adapter as its data, so clearing or editing this list and then calling
     * notifyDataSetChanged changes the rows shown.
     */
    var detailDatas = arrayListOf<FloatData>()
    private var state = STATE_CIRCLE
    var callback: FloatCallback? = null

    private fun startRotation() {
        // A running animator is left alone. Otherwise a fresh one is inflated and aimed at
        // floatImage, replacing any ended or cancelled one.
        if (rotateAnimator?.isRunning == true) {
            return
        }

        rotateAnimator = AnimatorInflater.loadAnimator(FloatEnv.context(), R.animator.audio_rotate_playbar)
            .apply {
                setTarget(floatImage)
                start()
            }
    }

    fun registerReceiver() {
        if (receiver != null) {
            return
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent ?: return
                when (intent.action) {
                    actionProgress -> {
                        //进度更新
                        val progress = intent.getLongExtra(extraPb, -1)
                        val progressMax = intent.getLongExtra(extraPbMax, -1)
                        var subTitle = ""
                        // Example: progress 30000 and max 120000 give count 25.0, so the bar shows
                        // 25 and the subtitle reads 00:30 / 02:00. A missing extra reads as -1 and
                        // skips this block.
                        if (progress >= 0 && progressMax > 0) {
                            val count = progress * 1.0f / progressMax * 100
                            if (debug) LogUtils.dTag(logTag, "float view action ${progress}  ${progressMax} $count")
                            progressBar?.progress = count.toInt()
                            subTitle = "${DateUtils.formatElapsedTime(progress / 1000)} / ${DateUtils.formatElapsedTime(progressMax / 1000)}"
                            // The row list is kept at exactly one row here. Any other size is
                            // replaced by a single row holding only this subtitle.
                            if (detailDatas.size == 0 || detailDatas.size > 1) {
                                detailDatas.clear()
                                detailDatas.add(FloatData(subTitle = subTitle))
                            } else {
                                detailDatas[0].subTitle = subTitle
                            }
                            // While the list is visible, the load animation is switched off so
                            // frequent updates don't replay it. Otherwise it is switched back on
                            // for the next time the list appears.
                            if (state == STATE_DETAIL) {
                                adapter?.run {
                                    closeLoadAnimation()
                                    notifyDataSetChanged()
                                }
                            } else {
                                adapter?.openLoadAnimation()
                            }
                        }
                        // The end test needs a positive max. A missing max of -1 counts as still
                        // running, so the rotation keeps going.
                        if (1 <= progressMax && progress >= progressMax) {
                            //已结束
                            LogUtils.d("receiver : ${progress} ${progressMax}")
                            updatePlayState(state = 3)
                            // Empty title and subtitle leave an existing row's text and picture as
                            // they are and only set its state to 3.
                            updateDetail(title = "", subTitle = "", state = 3)
                            rotateAnimator?.end()
                        } else {
                            startRotation()
                        }
                    }
                    actionSetting -> {
                        val title = intent.getStringExtra(extraTitle)
                        val picture = intent.getStringExtra(extraPicture)
                        // State 0 is used when the extra is absent, and updatePlayState ignores
                        // it, but the row still gets state 0.
                        val state = intent.getIntExtra(extraState, 0)
                        callback?.loadIcon(floatImage, picture)
                        updatePlayState(state)
                        // The picture string goes in as the subTitle argument, which updateDetail
                        // stores as picUrl.
                        updateDetail(title, picture, state)
                    }
                }
            }
        }
        // One receiver handles both actions. It runs on the context from FloatEnv and stays
        // registered until remove.
        FloatEnv.context().registerReceiver(receiver, IntentFilter(actionProgress).apply {
            addAction(actionSetting)
        })
    }

    private fun updatePlayState(state: Int) {
        // Only 2 and 3 change anything. State 2 clears the play icon and spins the image, and
        // state 3 shows the play icon and cancels the spin.
        when (state) {
            2 -> {
                //进行状态
                playIcon?.setImageDrawable(null)
                startRotation()
            }
            3 -> {
                //暂停
                playIcon?.setImageResource(R.drawable.icon_circle_play)
                rotateAnimator?.cancel()
            }
        }
    }

    /**
     * Must run before showing the widget, since it fills every view field and builds the adapter.
     * Calling it again replaces them with new views.
     */
    fun createControlBar(currentTag: String = "default_float_window_tag") {
        val view = LayoutInflater.from(FloatEnv.context()).inflate(R.layout.app_float_controllbar, null)
        controlBar = view
        bindControlBar(view, currentTag)
        initFloatDetailView(view, currentTag)
    }

    /**
     * Collapses back to the circle: it restores wrap-content sizing and left gravity, then moves
     * the window back to the x and y saved by showDetail.
     */
    fun showCircle(currentTag: String = "default_float_window_tag") {
        if (state == STATE_CIRCLE) {
            return
        }
        state = STATE_CIRCLE
        get(currentTag)?.apply {
            detailView?.visibility = View.GONE
            circleView?.run {
                visibility = View.VISIBLE
                alpha = 1.0f
            }
            (this as? SystemFloatEntry)?.run {
                params.apply {
                    setGravity(Gravity.LEFT)
                    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                }.run {
                    updateParams(this)
                }
                setX(savedX)
                setY(savedY)
            }
        }
    }


    /**
     * Saves the current position before the window is stretched to full screen at 0,0, so
     * showCircle can put the circle back where it was.
     */
    fun showDetail(currentTag: String = "default_float_window_tag") {
        if (state == STATE_DETAIL) {
            return
        }
        state = STATE_DETAIL
        get(currentTag)?.apply {
            circleView?.visibility = View.GONE
            detailView?.visibility = View.VISIBLE
            (this as? SystemFloatEntry)?.run {
                params.apply {
                    savedX = getX()
                    savedY = getY()
                    setGravity(Gravity.CENTER_HORIZONTAL)
                    // The control bar must already exist from createControlBar.
                    setView(controlBar!!)
                    setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                }.run {
                    updateParams(this)
                }
                setX(0)
                setY(0)
            }
        }
    }

    private fun updateDetail(title: String?, subTitle: String?, state: Int) {
        // With no rows, or several, the list becomes one new row. With exactly one row, only the
        // non-empty fields overwrite it.
        if (detailDatas.size == 0 || detailDatas.size > 1) {
            detailDatas.clear()
            detailDatas.add(FloatData(title = title ?: "", picUrl = subTitle ?: "", state = state))
        } else {
            detailDatas[0].let {
                if (!TextUtils.isEmpty(subTitle)) {
                    // A new picture resets the flag so the next bind calls loadIcon again.
                    iconLoaded = false
                    it.picUrl = subTitle
                }
                if (!TextUtils.isEmpty(title)) {
                    it.title = title
                }
                it.state = state
            }
        }
        adapter?.run {
            closeLoadAnimation()
            notifyDataSetChanged()
        }
    }

    /**
     * Example at density 3 on a 1080 px wide screen: 60 dp is 180 px, so x 0 marks the left edge
     * and x 900 or more marks the right. Positions in between change only the background and keep
     * the last edge.
     */
    fun updateBackground(x: Int, currentTag: String = "default_float_window_tag") {
        get(currentTag)?.apply {
            when {
                x <= 0 -> {
                    circleView?.setBackgroundResource(R.drawable.bg_float_rightcorner)

                    isLeftEdge = true
                }

                x >= FloatEnv.screenWidth() - ConvertUtils.dp2px(60f) -> {
                    circleView?.setBackgroundResource(R.drawable.bg_float_leftcorner)
                    isLeftEdge = false

                }
                else -> {
                    circleView?.setBackgroundResource(R.drawable.bg_float_nocorner)
                }
            }
        }
    }

    private fun bindControlBar(view: View, tag: String) {
        circleView = view.findViewById(R.id.float_circle)
        progressBar = view.findViewById(R.id.float_pb)
        floatImage = view.findViewById(R.id.float_img)
        playIcon = view.findViewById(R.id.float_play)
        // The fade runs first. Only when it ends does the window switch to the detail state and
        // lay out the list.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                get(tag)?.run {
                    AlphaAnimator.animateAlpha(circleView, 1f, 0f,
                        onStart = {
                            circleView?.visibility = View.VISIBLE
                            detailView?.visibility = View.GONE
                        },
                        onEnd = {
                            showDetail(tag)
                            updateLayout()
                        })
                }
            }
        })
    }

    private fun initFloatDetailView(view: View, tag: String) {
        detailView = view.findViewById(R.id.float_viewgroup)
        recyclerView = view.findViewById(R.id.float_recyclerview)
        // Returning true consumes every touch, so any touch on the detail area, a press included,
        // collapses it.
        detailView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                showCircle(tag)
                return true
            }
        })
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
        }
        adapter = object : BaseQuickAdapter<FloatData, BaseViewHolder>(R.layout.app_float_item_include, detailDatas) {
            override fun convert(helper: BaseViewHolder?, item: FloatData?) {
                helper?.run {
                    val rootView = getView<View>(R.id.float_playview)
                    // Left edge pairs with the right-corner background, and the right side with
                    // the left-corner one.
                    if (isLeftEdge) {
                        rootView.setBackgroundResource(R.drawable.bg_float_rightcorner)
                    } else {
                        rootView.setBackgroundResource(R.drawable.bg_float_leftcorner)
                    }
                    val imgPlay = getView<ImageView>(R.id.float_img_playstate)
                    // Other states leave whatever image the recycled view already showed.
                    when (item?.state) {
                        2 -> imgPlay.setImageResource(R.drawable.ic_float_pause)
                        3 -> imgPlay.setImageResource(R.drawable.ic_float_play)
                    }
                    imgPlay.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            callback?.setMode(item!!.state)
                        }
                    })
                    getView<View>(R.id.float_playview).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showCircle(tag)
                            callback?.setMode(5)
                        }
                    })
                    getView<View>(R.id.float_img_close).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            item?.run {
                                // The row is removed by equality, since FloatData is a data class,
                                // and redrawn only if something was removed.
                                if (detailDatas.remove(this)) {
                                    adapter?.run {
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                            // Closing the last row removes the whole window through remove,
                            // reports mode 4, and drops the callback so no later call reaches it.
                            if (detailDatas.size == 0) {
                                remove(tag)
                                callback?.setMode(4)
                                callback = null
                            }
                        }
                    })
                    setText(R.id.float_txt_title, item?.title)
                    setText(R.id.float_txt_subtitle, item?.subTitle)
                    // The icon loads on the first bind after a reset and not on later binds, until
                    // updateDetail clears the flag for a new picture.
                    if (!iconLoaded) {
                        callback?.loadIcon(getView(R.id.float_img), item?.picUrl)
                        iconLoaded = true
                    }
                }
            }
        }.apply {
            // Rows animate every time they appear, not just the first time, using an 80 ms
            // animation.
            isFirstOnly(false)
            setDuration(80)
        }
        recyclerView?.adapter = adapter
    }

    fun updateLayout() {
        val layoutParams = recyclerView?.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {

            // The list sits 60 dp below the saved y. If its bottom would pass the screen
            // height minus that same amount, it is placed above instead: top = savedY - height.
            var y = savedY + ConvertUtils.dp2px(60f)
            // Each row is counted as 60 dp, so the height grows with detailDatas.size.
            val height = ConvertUtils.dp2px(60f) * detailDatas.size
            // Example at density 3 with a 2340 px screen and two rows: savedY 1500 gives y 1680
            // and height 360. Since 2040 does not exceed 2160, the top stays at 1680. savedY 1700
            // gives 1880 + 360 = 2240, which does exceed 2160, so the top becomes 1340.
            if (y + height > FloatEnv.screenHeight() - ConvertUtils.dp2px(60f)) {
                y = savedY - height
            }
            layoutParams.topMargin = y
            recyclerView?.layoutParams = layoutParams
        }
        if (layoutParams is FrameLayout.LayoutParams) {
            // The list hugs the side the circle last touched.
            layoutParams.gravity = if (isLeftEdge) Gravity.LEFT else Gravity.RIGHT
        }
        recyclerView?.layoutParams = layoutParams
        // The slide-in side matches that edge. notifyDataSetChanged then rebinds the rows so they
        // play it.
        if (isLeftEdge) {
            adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        } else {
            adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT)
        }
        adapter?.notifyDataSetChanged()
    }


    /**
     * Defaults describe a playing row with an empty title and a placeholder subtitle. The progress
     * handler relies on these when it creates a row with only a subtitle.
     */
    data class FloatData(
        var title: String? = "",
        var subTitle: String? = "---/---",
        var picUrl: String? = "",
        var state: Int = 2
    )

    class AlphaAnimator {
        companion object {
            /**
             * Fades the view's alpha over 200 ms. onStart runs when the animation starts, onEnd
             * when it finishes, and either may be null.
             */
            fun animateAlpha(
                    view: View?,
                    fromAlpha: Float,
                    toAlpha: Float,
                    onStart: (() -> Unit)? = null,
                    onEnd: (() -> Unit)? = null
            ) {
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha).also {
                    it.duration = 200L
                }.apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            onEnd?.invoke()
                        }
    
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            onStart?.invoke()
                        }
                    })
                }.start()
            }
        }
    }

}
