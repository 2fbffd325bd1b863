/*
 * Shows a three-column grid of FileSelectVo media items inside a FrameLayout and keeps the items
 * behind it in mDataList. Construction inflates the layout, reads the SelectMediaView XML
 * attributes, then builds the RecyclerView, so mode, spacing and hideAppendBtn are known before
 * setupRecyclerView and the first resetMediaList run. In multi mode the list ends with a
 * placeholder item flagged isDefaultItem that calls onAppendClick, and each real item gets a
 * delete button. In single mode there is no placeholder or delete button, and a lone item spans
 * two columns. Image loading and click handling go through mediaCallBack, and mediaDatas returns
 * the real items without placeholders.
 */
package com.evtaza.jdkit_library.jdwidget.pictureselect

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtaza.jdkit_library.R
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kotlinx.android.synthetic.main.component_select_media.view.*

class SelectMediaView : FrameLayout {

    // Exposes the integer mode values that setMode and the smv_mode attribute are compared
    // against; modeMulti (0) is the default.
    companion object {

        private var MODE_SINGLE = 1 //单选模式
        private val MODE_MULTI = 0 //多选模式

        val modeSingle: Int
            get() = MODE_SINGLE

        val modeMulti: Int
            get() = MODE_MULTI

    }

    // Runs once from initView after attributes are read, so sideSpace already holds its XML or
    // default value; the grid has three spans and the decoration uses edge spacing with zero top
    // and bottom.
    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 3)
        container_recycler.layoutManager = layoutManager


        container_recycler.addItemDecoration(
            SpaceItemDecoration(
                sideSpace,
                ConvertUtils.dp2px(0f),
                ConvertUtils.dp2px(0f),
                true
            )
        )

        // A fresh empty list and adapter replace any earlier ones; later edits to mDataList
        // followed by notifyDataSetChanged are how the grid is refreshed.
        mDataList = arrayListOf()
        mAdapter = MyAdapter(R.layout.component_select_media_item, mDataList)
        mAdapter?.setSpanSizeLookup(getDefaultSpanSizeLookup())
        container_recycler.adapter = mAdapter
    }

    /**
     * 添加媒体数据列表
     *
     * @param mediaList
     */
    fun setAllMediaDatas(mediaList: ArrayList<FileSelectVo>?) {
        // A null or empty list leaves the current items, including any placeholder, untouched
        // rather than clearing the grid.
        if (!ViewFormatUtils.isNotEmpty(mediaList)) return
        mDataList?.clear()
        mDataList?.addAll(mediaList!!)
        // The placeholder is appended after the copy so it sits last, e.g. two photos become three
        // cells: photo, photo, append.
        if (mode == MODE_MULTI && !hideAppendBtn) addAppendItem()
        mAdapter?.notifyDataSetChanged()
    }


    // The returned lambda reads mode and mDataList each time the grid asks, so it follows later
    // changes. Example: single mode with one item gives index 0 a span of 2 out of 3 columns;
    // every other case gives 1.
    private fun getDefaultSpanSizeLookup(): (GridLayoutManager, Int) -> Int {
        return { _, index ->
            var spanSize = 1
            if (mode == modeMulti) {   //多图选择模式

            } else if (mode == modeSingle) { //单图选择模式
                if (mDataList?.size ?: 0 == 1 && index == 0) spanSize = 2
            }
            spanSize
        }
    }


    // Cells are recycled, so each branch sets visibility and click listeners itself to keep a
    // previous binding from leaking through.
    inner class MyAdapter(layoutResId: Int, data: List<FileSelectVo>?) :
        BaseQuickAdapter<FileSelectVo, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: FileSelectVo) {
            val img_display_item = helper.getView<ImageView>(R.id.img_display_item)
            val imgDelete = helper.getView<View>(R.id.img_delete)
            val imgVideoMark = helper.getView<ImageView>(R.id.img_video_mark)

            // Only the exact string VIDEO shows the mark; without a configured videoMarkIcon the
            // layout's own image is kept.
            when (item.fileType) {
                "VIDEO" -> {
                    if (videoMarkIcon != 0) {
                        imgVideoMark.setImageResource(videoMarkIcon)
                    }
                    imgVideoMark.visibility = View.VISIBLE
                }
                else -> imgVideoMark.visibility = View.GONE
            }

            when (mode) {
                modeMulti -> {

                    // The placeholder shows defaultIcon, hides the delete button without
                    // collapsing its space, and forwards uniqueStr so a caller with several of
                    // these views can tell which one asked to append.
                    if (item.isDefaultItem) {
                        if (defaultIcon != 0) {
                            img_display_item.setImageResource(defaultIcon)
                        }
                        imgDelete.visibility = View.INVISIBLE

                        img_display_item.setOnClickListener {
                            mediaCallBack?.onAppendClick(uniqueStr)
                        }

                    } else {
                        mediaCallBack?.loadImage(item.urlPath, img_display_item)

                        imgDelete.visibility = View.VISIBLE
                        imgDelete.setOnClickListener {
                            // Removal is by equality; the grid refreshes only when something was
                            // actually removed. The placeholder stays last because only real items
                            // carry this handler.
                            if (mDataList?.remove(item) == true) {
                                mAdapter?.notifyDataSetChanged()
                            }
                        }

                        img_display_item.setOnClickListener {
                            // The reported position subtracts the adapter's header count so it
                            // indexes mDataList; with no headers it equals the adapter position.
                            mediaCallBack?.onMediaItemClick(
                                this@SelectMediaView,
                                item,
                                helper.adapterPosition - headerLayoutCount
                            )
                        }

                    }
                }
                modeSingle -> {
                    mediaCallBack?.loadImage(item.urlPath, img_display_item)
                    imgDelete.visibility = View.GONE
                    // Clearing the listener matters because a recycled cell may still carry the
                    // delete handler from a multi-mode binding.
                    imgDelete.setOnClickListener(null)

                    img_display_item.setOnClickListener {
                        mediaCallBack?.onMediaItemClick(
                            this@SelectMediaView,
                            item,
                            helper.adapterPosition - headerLayoutCount
                        )
                    }

                }
            }


        }
    }

    class SpaceItemDecoration(
        private val spaceSide: Int,
        private val spaceTop: Int,
        private val spaceBottom: Int,
        private val hasEdgeSpacing: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lm = parent.layoutManager
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested before
            // the linear branch or grids would get list spacing.
            if (lm is StaggeredGridLayoutManager) {
                val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                applyStaggeredOffsets(outRect, params.spanIndex)
            } else if (lm is GridLayoutManager) {
                if (hasEdgeSpacing) {
                    applyGridEdgeOffsets(outRect, parent.getChildAdapterPosition(view), lm.spanCount)
                } else {
                    applyGridOffsets(outRect, parent.getChildAdapterPosition(view), lm.spanCount)
                }
            } else if (lm is LinearLayoutManager) {
                val itemCount = parent.adapter?.itemCount ?: 0
                applyLinearOffsets(outRect, parent.getChildAdapterPosition(view), itemCount)
            }
        }

        /**
         * spanCount stays at 2 because getItemOffsets does not pass the real count. Example with
         * spaceSide 18: span 0 gets left 18, right 9; span 1 gets left 9, right 18.
         */
        protected fun applyStaggeredOffsets(outRect: Rect, spanIndex: Int, spanCount: Int = 2) {
            if (spanIndex % spanCount == 0) {
                outRect.left = spaceSide
                outRect.right = spaceSide / 2
            } else {
                outRect.left = spaceSide / 2
                outRect.right = spaceSide
            }
            outRect.top = spaceTop
            outRect.bottom = spaceBottom
        }

        /**
         * Columns are inferred from the adapter position. Example with spanCount 3 and spaceSide
         * 18: position 0 gets left 18, right 0; position 1 gets 9 and 9; position 2 gets left 0,
         * right 18. With spanCount 1 every item takes the first branch.
         */
        protected fun applyGridEdgeOffsets(outRect: Rect, position: Int, spanCount: Int) {
            if (position % spanCount == 0) {
                outRect.left = spaceSide
                outRect.right = 0
            } else if ((position + 1) % (spanCount) == 0) {
                outRect.left = 0
                outRect.right = spaceSide
            } else {
                outRect.left = spaceSide / 2
                outRect.right = spaceSide / 2
            }
            outRect.top = spaceTop
            outRect.bottom = spaceBottom
        }

        /**
         * Like the edge variant, but the inner side of the first and last columns still gets half
         * the space, e.g. spaceSide 18 gives the first column left 18, right 9 and the last column
         * left 9, right 18.
         */
        protected fun applyGridOffsets(outRect: Rect, position: Int, spanCount: Int) {
            if (position % spanCount == 0) {
                outRect.left = spaceSide
                outRect.right = spaceSide / 2
            } else if ((position + 1) % (spanCount) == 0) {
                outRect.right = spaceSide
                outRect.left = spaceSide / 2
            } else {
                outRect.left = spaceSide / 2
                outRect.right = spaceSide / 2
            }
            outRect.top = spaceTop
            outRect.bottom = spaceBottom
        }

        /**
         * Neighbours each contribute half of the gap while the list ends get the full value; a
         * single item (totalSize 1) takes the first branch.
         */
        protected fun applyLinearOffsets(outRect: Rect, position: Int, totalSize: Int) {
            if (position == 0) {//首个
                outRect.top = spaceTop
                outRect.bottom = spaceBottom / 2
            } else if (position == totalSize - 1) {//最后一个
                outRect.top = spaceTop / 2
                outRect.bottom = spaceBottom
            } else {
                outRect.top = spaceTop / 2
                outRect.bottom = spaceBottom / 2
            }
            outRect.left = spaceSide
            outRect.right = spaceSide
        }
    }

    /**
     * 添加一个按钮更多标志 以便添加媒体资源
     */
    fun addAppendItem() {
        // Does not notify the adapter, so callers refresh afterwards. Each call adds another
        // placeholder, so calling it when one already exists duplicates the append cell.
        val fileSelectVo = FileSelectVo()
        fileSelectVo.isDefaultItem = true
        mDataList?.add(fileSelectVo)
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Property initializers run before this body, so mode, sideSpace and the other defaults are
    // set when initView reads and overrides them.
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {

        // Only attributes present in XML are visited through indexCount and getIndex, so unset
        // ones keep their property defaults; the TypedArray is recycled after the loop.
        val t = context.obtainStyledAttributes(attrs, R.styleable.SelectMediaView)
        val n = t.indexCount
        for (i in 0 until n) {
            when {
                t.getIndex(i) == R.styleable.SelectMediaView_smv_default_icon -> {
                    defaultIcon = t.getResourceId(t.getIndex(i), 0)
                }
                t.getIndex(i) == R.styleable.SelectMediaView_smv_video_icon -> {
                    videoMarkIcon = t.getResourceId(t.getIndex(i), 0)
                }
                t.getIndex(i) == R.styleable.SelectMediaView_smv_mode -> {
                    mode = t.getInt(t.getIndex(i), mode)
                }
                t.getIndex(i) == R.styleable.SelectMediaView_smv_side_space -> {
                    sideSpace =
                        t.getDimensionPixelOffset(
                            t.getIndex(i),
                            ConvertUtils.dp2px(6f)
                        )
                }
                t.getIndex(i) == R.styleable.SelectMediaView_smv_unique_str -> {
                    uniqueStr = t.getString(t.getIndex(i)) ?: ""
                }
                t.getIndex(i) == R.styleable.SelectMediaView_smv_hide_append_btn -> {
                    hideAppendBtn = t.getBoolean(t.getIndex(i), false)
                }
            }

        }
        t.recycle()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflation must come first because setupRecyclerView reaches container_recycler through
        // the synthetic view binding.
        LayoutInflater.from(context).inflate(R.layout.component_select_media, this, true)

        initAttributes(context, attrs)
        setupRecyclerView()
        // Multi mode starts with just the append cell, so there is something to tap before any
        // data is set.
        if (mode == MODE_MULTI && !hideAppendBtn) resetMediaList()
    }

    // Leaves only the placeholder, whatever the current mode.
    fun resetMediaList() {
        if (!mDataList.isNullOrEmpty()) {
            mDataList?.clear()
        }
        addAppendItem()
        mAdapter?.notifyDataSetChanged()
    }

    private var mode: Int = MODE_MULTI //多图选择模式

    // Switching to single mode strips placeholders; switching back to multi does not add one, so
    // resetMediaList or setAllMediaDatas must run to restore the append cell.
    fun setMode(mode: Int) {
        this.mode = mode
        if (mode == MODE_SINGLE) mDataList?.removeAll { it.isDefaultItem }

        mAdapter?.setSpanSizeLookup(getDefaultSpanSizeLookup())
        mAdapter?.notifyDataSetChanged()
    }

    private var hideAppendBtn: Boolean = false

    // Only stored: it affects the next setAllMediaDatas call but does not remove a placeholder
    // already in the list.
    fun setHideAppendBtn(hideAppendBtn: Boolean) {
        this.hideAppendBtn = hideAppendBtn
    }

    @DrawableRes
    private var defaultIcon: Int = 0

    // Zero is ignored so an earlier icon is kept; a nonzero id redraws all cells.
    fun setDefaultIcon(@DrawableRes defaultIcon: Int) {
        if (defaultIcon != 0) {
            this.defaultIcon = defaultIcon
            mAdapter?.notifyDataSetChanged()

        }
    }

    //视屏文件标识
    @DrawableRes
    private var videoMarkIcon: Int = 0

    fun setVideoMarkIcon(@DrawableRes videoMarkIcon: Int) {
        if (videoMarkIcon != 0) {
            this.videoMarkIcon = videoMarkIcon
            mAdapter?.notifyDataSetChanged()

        }
    }

    // Horizontal gap in pixels, read once when setupRecyclerView creates the decoration.
    private var sideSpace: Int = ConvertUtils.dp2px(6f)
    var uniqueStr: String? = ""


    // Builds a new list of the real items, skipping placeholders; it is empty when nothing is
    // selected.
    val mediaDatas: ArrayList<FileSelectVo> get() {
        val mediaList = ArrayList<FileSelectVo>()
        if (ViewFormatUtils.isNotEmpty(mDataList)) {
            for (fileSelectVo in (mDataList!!)) {
                if (!fileSelectVo.isDefaultItem) {
                    mediaList.add(fileSelectVo)
                }
            }
        }
        return mediaList
    }

    // Read by the adapter, the span lookup and the delete handler; code that edits it directly
    // must call notifyDataSetChanged on mAdapter.
    var mDataList: ArrayList<FileSelectVo>? = null
    var mAdapter: MyAdapter? = null

    // The view loads no images itself: every non-placeholder cell is drawn through loadImage.
    interface MediaCallBack {
        fun loadImage(imgUrl: String?, view: ImageView?)
        /**
         * 当列表点击
         *
         * @param position
         */
        fun onMediaItemClick(
            selectView: SelectMediaView?,
            fileSelectVo: FileSelectVo,
            position: Int
        )

        /**
         * 当点击添加
         */
        fun onAppendClick(uniqueStr: String?)
    }

    // While null, cells load no image and taps on items or the append cell do nothing.
    var mediaCallBack: MediaCallBack? = null

}
