/*
 * Shows a cover-picture picker whose image is sized from the screen width in one of two
 * orientations, full or half. Construction inflates the layout, reads the orientation and unique
 * string from XML attributes, sizes the image, then wires the label tap. Tapping the label asks
 * PicCallBack to start an upload keyed by uniqueStr. Assigning mediaData afterwards swaps the
 * label text and hands the value and image view back through onPicSelected. setOrientation can be
 * called again with source image dimensions to resize.
 */
package com.evtaza.jdkit_library.jdwidget.pictureselect

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evtaza.jdkit_library.R
import kotlinx.android.synthetic.main.component_select_pic_cover.view.*

class SelectPicFlexView : FrameLayout {
    // Holds ORIENTATION_FULL or ORIENTATION_HALF; any other value makes setOrientation leave all
    // sizes unchanged.
    private var orientation: Int = ORIENTATION_FULL
    // Pixel sizes computed by setOrientation, -1 until then; height also serves as the upper bound
    // that setImageSize applies to the image.
    private var width: Int = -1
    private var height: Int = -1

    var uniqueStr: String? = ""
    var picCallBack: PicCallBack? = null
    var mediaData: String? = null
        set(value) {
            field = value
            // The label shows one prompt while no media is set and another once a value is
            // present.
            if (StringUtils.isEmpty(value)) {
                mTxtSelect?.text = "点击上传封面"
            } else {
                mTxtSelect?.text = "点击更换封面"
            }
            // The callback fires only for a non-empty value, so clearing mediaData updates the
            // label without notifying anyone.
            if (!StringUtils.isEmpty(value as CharSequence?)) picCallBack?.onPicSelected(this, value!!, mImgSelectPic)
        }

    val mediaImage: ImageView?
        get() = mImgSelectPic

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun setSelectClickListener() {
        mTxtSelect?.let {
            it.setOnClickListener {
                picCallBack?.onUploadRequested(uniqueStr)
            }
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflating must come first because the later steps reach mTxtSelect and mImgSelectPic
        // through the inflated layout; attributes are read before setOrientation so its default
        // argument uses the XML orientation.
        LayoutInflater.from(context).inflate(R.layout.component_select_pic_cover, this, true)
        loadAttributes(context, attrs)
        setOrientation()
        setSelectClickListener()
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.SelectPicFlexView
        )
        for (i in 0 until typedArray.indexCount) {
            when {
                typedArray.getIndex(i) == R.styleable.SelectPicFlexView_spf_orientation -> orientation =
                    typedArray.getInt(typedArray.getIndex(i), ORIENTATION_FULL)
                typedArray.getIndex(i) == R.styleable.SelectMediaView_smv_unique_str -> uniqueStr =
                    typedArray.getString(typedArray.getIndex(i))?.let { it } ?: ""
            }
        }
        typedArray.recycle()
        val mediaTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectMediaView)
        // This second read decides uniqueStr: the attribute's value, or "" when it is absent,
        // replaces whatever the loop above set.
        uniqueStr = mediaTypedArray.getString(R.styleable.SelectMediaView_smv_unique_str) ?: ""
        mediaTypedArray.recycle()
    }

    fun setOrientation(
        orientation_temp: Int = orientation,
        url: String? = null,
        oriWidth: Int = 0,
        oriHeight: Int = 0
    ) {
        orientation = orientation_temp
        when (orientation) {
            ORIENTATION_FULL -> {
                width =
                    ScreenUtils.getScreenWidth() - 2 * ConvertUtils.dp2px(
                        16f
                    )
                height = ConvertUtils.dp2px(145f)
                setImageSize(width, height)
            }
            ORIENTATION_HALF -> {
                // Example with a 1080 px screen at 3x density: dp2px(16) is 48, width is (1080 -
                // 96) / 2 = 492, the height bound is 492 * 480 / 344 = 686, the fallback is 492 *
                // 470 / 344 = 672 and the minimum is 435.
                width = (ScreenUtils.getScreenWidth() - 2 * ConvertUtils.dp2px(16f)) / 2
                height = (1f * width * 480 / 344).toInt()
                // With a 1000 x 2000 source, the scaled height 2000 * 492 / 1000 = 984 is capped
                // to 686; with oriHeight 0 the fallback 672 is used as is.
                val calculateHeight = clampSize(
                    sourceValue = oriHeight,
                    sourceSize = oriWidth,
                    fallback = (1f * width!! * 470 / 344).toInt(),
                    targetSize = width ?: 0,
                    maxSize = height ?: 0,
                    minSize = ConvertUtils.dp2px(145f)
                )
                setImageSize(width, calculateHeight)
            }
        }
    }

    // Scales sourceValue by targetSize / sourceSize, then limits it to the range [minSize, maxSize].
    private fun clampSize(
        sourceValue: Int,
        sourceSize: Int,
        fallback: Int,
        targetSize: Int,
        maxSize: Int,
        minSize: Int
    ): Int {
        // A non-positive sourceValue returns fallback without clamping; a non-positive sourceSize
        // also uses fallback, but that value still passes through the cap and floor, and the
        // division by zero is avoided.
        if (sourceValue <= 0) return fallback
        val scaledValue = if (sourceSize > 0) sourceValue * targetSize / sourceSize else fallback
        val cappedValue = if (scaledValue > maxSize) maxSize else scaledValue
        return if (cappedValue < minSize) minSize else cappedValue
    }

    private fun setImageSize(width: Int, height: Int) {
        mImgSelectPic?.let {
            val mImgSelectPic = it.findViewById<ImageView>(R.id.mImgSelectPic)
            val mLayoutParams = mImgSelectPic?.layoutParams
            mLayoutParams?.width = width
            // this.height is the field set by setOrientation, so the image never grows taller than
            // the bound for the current orientation.
            mLayoutParams?.height = if (height > this.height!!) this.height!! else height
            mImgSelectPic?.layoutParams = mLayoutParams
        }
    }

    // onPicSelected is raised by the mediaData setter, and onUploadRequested by a tap on the
    // label.
    interface PicCallBack {
        fun onPicSelected(view: SelectPicFlexView?, url: String, iv: ImageView?)
        fun onUploadRequested(uniqueStr: String?)
    }

    companion object {
        /**
         * Compared against the spf_orientation attribute and against setOrientation's argument.
         */
        private val ORIENTATION_FULL = 0
        private var ORIENTATION_HALF = 1
    }
}
