/*
 * Inflates a titled input row whose mode decides which child is visible: a text with an arrow, an
 * EditText, a plain text, or a checkbox. In mode 1 an AutoCompleteWatcher listens to the EditText.
 * After each edit it shows or dismisses a dropdown PopupWindow listing popContents. The list is
 * drawn by MyAdapter, which hands every row to the AutoCompleteCallback. The popup, adapter, data
 * list and callback are shared fields, and they are created lazily. The callback therefore has to
 * be set, through initAutoComplete or setAutoCompleteCallBack, before the popup first builds its
 * adapter.
 */
package kt.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils

/**
 *@description: 自定义带标题的输入框
 *              mode的说明：
 *              0、TextView控件加右侧箭头
 *              1、单独EditText输入框
 *              2、单独使用TextView控件
 *              3、checkBox模式下
 **/
class KtCustomInputItemView<T> : ConstraintLayout {
    companion object {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        //导入布局
        LayoutInflater.from(context).inflate(R.layout.component_widget_normal_custominput, this, true)
        if (!isInEditMode) {
            initAttributes(context, attrs)
        }
    }

    /**
     * Assigned only in initAttributes, so in the layout editor it stays uninitialized; the watcher
     * passes it to showPopup.
     */
    lateinit var mContext: Context

    //==============
//    ===下拉框
//    ==============
    private var autoCompletePop: AutoCompletePop? = null
    private var popContents: List<T>? = null
    private var enablePop = true
    private var textWatcher: AutoCompleteWatcher? = null
    private var autoCompleteCallBack: KtCustomInputItemView.AutoCompleteCallback<T>? = null
    private var adapter: MyAdapter? = null
    /**
     * Measured in dp; it is converted with dp2px when the popup sizes itself.
     */
    private var maxPopHeight = 300f

    var currentMode = 0
        private set
    /**
     * Writing this property changes only the stored mode number; unlike applyMode, it does not
     * change any visibility or listeners.
     */
    var currentBarMode: Int
        get() {
            return currentMode
        }
        set(value) {
            currentMode = value
        }

    /**
     * The popup is created once and reused, so the maxPopHeight it captures at creation stays
     * fixed for it. Each call pushes the latest popContents before showing the popup below the
     * anchor with no offset.
     */
    private fun showPopup(anchor: View, context: Context) {
        if (autoCompletePop == null) {
            autoCompletePop = AutoCompletePop(context, maxPopHeight)
        }
        autoCompletePop?.updateData(popContents)
        autoCompletePop?.showAsDropDown(anchor, 0, 0)
    }

    fun dismissPopup() {
        autoCompletePop?.let {
            if (it.isShowing) {
                it.dismissWithAnimation()
            }
        }
    }

    /**
     * 是否可弹出列表
     */
    fun shouldShowPopup(): Boolean {

        // All three must hold: popups enabled, popContents passing
        // ViewFormatUtils.isCollectionNotEmpty2, and a callback present to bind rows.
        return enablePop && ViewFormatUtils.isCollectionNotEmpty2(popContents) && autoCompleteCallBack != null
    }

//==================================================================================================================
//    ===============自定义弹出控件
//    ==================================================================================================================

    inner class AutoCompletePop(context: Context, private val maxHeight: Float) : BasicFunctionPopWindow
        (context){
        lateinit var mRecycler: RecyclerView

        override fun getLayoutId(): Int {
            return R.layout.component_public_recyclerview_corner
        }

        // An empty or null list dismisses the popup instead of replacing the adapter data, so the
        // rows shown before stay in the adapter.
        fun updateData(listData: List<T>?) {
            if (ViewFormatUtils.isCollectionNotEmpty2(listData)) {
                initAdapter.setNewData(listData)
            } else {
                dismissWithAnimation()
            }
        }

        override fun getBackgroundColor(): Int {
            return Color.TRANSPARENT
        }

        override fun setFullScreen() {
            // Fills the width of the parent; the height set here is replaced in
            // showAsDropDown(View) when that overload runs.
            this.width = WindowManager.LayoutParams.MATCH_PARENT
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        override fun onInitViews() {
            super.onInitViews()
            // INPUT_METHOD_NEEDED lets the popup work alongside the soft keyboard, so the EditText
            // stays usable while the list is open.
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)

            mRecycler = findViewSafe(R.id.component_recycler_mainlist) as RecyclerView
            val layoutParam = mRecycler.layoutParams
            val marginParams = layoutParam as ViewGroup.MarginLayoutParams
            // The 15 dp margins on each side become 30 px at a density of 2.
            marginParams.leftMargin = ConvertUtils.dp2px(15f)
            marginParams.rightMargin = ConvertUtils.dp2px(15f)
            mRecycler.layoutParams = layoutParam
            mRecycler.layoutManager = LinearLayoutManager(this.context)
            // The shared adapter field is filled from the lazy getter, so getAdapter and later
            // updateData calls use this same instance.
            adapter = initAdapter
            mRecycler.adapter = adapter
        }

        override fun showAsDropDown(anchor: View?) {
            super.showAsDropDown(anchor)
            if (anchor == null) {
                return
            }
            // For example, with maxHeight 300 and a density of 3, the limit is 900 px: 1200 px of
            // space gives 900, and 600 px gives 600.
            val availableH = getMaxAvailableHeight(anchor)
            // Height becomes the smaller of the space below the anchor and ConvertUtils.dp2px(maxHeight).
            if (availableH > ConvertUtils.dp2px(maxHeight)) {
                height = ConvertUtils.dp2px(maxHeight)
            } else {
                height = availableH
            }
        }

        override fun adjustHeight(anchorH: View) {

        }
    }

//======================================================================
//    ============自定义自动补全回调
//    ======================================================================

    interface AutoCompleteCallback<T> {
        /**
         * Read only once, when initAdapter first builds MyAdapter, so changing the callback later
         * does not change the row layout.
         */
        fun getLayoutResId(): Int
        //设置填充数据
        fun bindItem(
            currentView: KtCustomInputItemView<T>,
            holder: BaseViewHolder?,
            itemData: T
        )
    }

    //==================================================================================================================
//    ==========================自定义适配器
//    ==================================================================================================================

    inner class MyAdapter(layoutRes: Int, contents: List<T>?) : BaseQuickAdapter<T, BaseViewHolder>(layoutRes, contents) {

        override fun convert(
            helper: BaseViewHolder,
            item: T
        ) {
            // The callback field is read at bind time, so replacing it changes how later rows are
            // filled, even though the layout stays fixed.
            if (autoCompleteCallBack != null) {
                autoCompleteCallBack?.bindItem(this@KtCustomInputItemView, helper, item)
            }
        }
    }

    /**
     * 添加输入框变化监听
     */
    inner class AutoCompleteWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The list is dismissed whenever StringUtils.isEmpty is true for the text or shouldShowPopup fails.
            if (!StringUtils.isEmpty(s.toString())) {
                if (shouldShowPopup()) {
                    // The whole item view is the anchor, not the EditText, so the list drops below
                    // the full row.
                    showPopup(this@KtCustomInputItemView, mContext)
                } else {
                    dismissPopup()
                }
            } else {
                dismissPopup()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * set/get方法列表
     */
    fun setTitle(titleStr: String?) {
        if (findViewById<TextView>(R.id.custom_input_title) != null) {
            findViewById<TextView>(R.id.custom_input_title).setText(titleStr)
        }
    }

    fun setEditText(editStr: String?) {
        if (findViewById<EditText>(R.id.custom_input_edit) != null) {
            findViewById<EditText>(R.id.custom_input_edit).setText(editStr)
            // The cursor goes to the end, so "abc" gives selection 3. When StringUtils.isEmpty is true it goes to
            // 0.
            findViewById<EditText>(R.id.custom_input_edit).setSelection(if (StringUtils.isEmpty(editStr)) 0 else editStr!!.length)
        }
    }

    fun setEditHint(hintStr: String?) {
        if (findViewById<EditText>(R.id.custom_input_edit) != null) {
            findViewById<EditText>(R.id.custom_input_edit).hint = hintStr
        }
    }

    fun setTxtContent(contentStr: String?) {
        if (findViewById<TextView>(R.id.custom_input_text) != null) {
            findViewById<TextView>(R.id.custom_input_text).text = contentStr
        }
    }

    fun setTxtContentHint(hintStr: String?) {
        if (findViewById<TextView>(R.id.custom_input_text) != null) {
            findViewById<TextView>(R.id.custom_input_text).hint = hintStr
        }
    }

    /**
     * Each of these getters looks the child up again on every access rather than caching it.
     */
    val txtContentView: TextView get() {
        return findViewById<TextView>(R.id.custom_input_text)
    }

    val editText: EditText get() {
        return findViewById<EditText>(R.id.custom_input_edit)
    }

    val checkBox: CheckBox get() {
        return findViewById<CheckBox>(R.id.custom_cb)
    }

    /**
     * Only the data changes here, because the current callback is passed back in; a null list
     * keeps the previous popContents.
     */
    fun setPopDate(dataLists: List<T>?) {
        if (autoCompleteCallBack != null) {
            initAutoComplete(dataLists, autoCompleteCallBack!!)
        } else {
            throw IllegalArgumentException(" must input callbacklistener ")
        }
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        // Set before any attribute is applied, because mode 1 creates a watcher that later passes
        // this context to showPopup.
        mContext = context
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.KtCustomInputItemView)
        val n = typedArray.indexCount
        // 按属性下标读取
        for (i in 0 until n) {
            when {
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_title -> setTitle(
                    typedArray.getString(
                        R.styleable.KtCustomInputItemView_kiv_title
                    )
                )
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_edit_text -> setEditText(
                    typedArray.getString(
                        R.styleable.KtCustomInputItemView_kiv_edit_text
                    )
                )
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_edit_hint -> setEditHint(
                    typedArray.getString(
                        R.styleable.KtCustomInputItemView_kiv_edit_hint
                    )
                )
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_content -> setTxtContent(
                    typedArray.getString(
                        R.styleable.KtCustomInputItemView_kiv_content
                    )
                )
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_content_hint -> setTxtContentHint(
                    typedArray.getString(
                        typedArray.getIndex(i)
                    )
                )
                // During construction the textWatcher field is still null. Mode 1 therefore
                // creates a new AutoCompleteWatcher and stores it in that field.
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_enable_pop -> enablePop =
                    typedArray.getBoolean(R.styleable.KtCustomInputItemView_kiv_enable_pop, false)
                // Attributes are applied in TypedArray index order, so the mode is applied
                // whenever its index comes up among the other attributes.
                typedArray.getIndex(i) == R.styleable.KtCustomInputItemView_kiv_mode -> applyMode(
                    typedArray.getInt(R.styleable.KtCustomInputItemView_kiv_mode, 0), textWatcher
                )
            }
        }
        typedArray.recycle()
    }

    /**
     * The mode is stored even when it is not one of 0 to 3, but such a value leaves every child
     * and listener as it was.
     */
    fun applyMode(mode: Int, textWatcher: TextWatcher?) {
        this.currentMode = mode

        when (mode) {
            1 -> {
                findViewById<TextView>(R.id.custom_input_text)?.setVisibility(View.GONE)
                findViewById<ImageView>(R.id.custom_input_arrow)?.setVisibility(View.GONE)
                findViewById<EditText>(R.id.custom_input_edit)?.setVisibility(View.VISIBLE)
                findViewById<CheckBox>(R.id.custom_cb)?.setVisibility(View.GONE)
                // 先移除再添加，避免同一个监听被重复添加
                if (textWatcher == null) {
                    val listener = this.textWatcher ?: AutoCompleteWatcher()
                    // The stored watcher is reused and re-added once, so repeated calls do not
                    // stack listeners.
                    this.textWatcher = listener
                    findViewById<EditText>(R.id.custom_input_edit).removeTextChangedListener(listener)
                    findViewById<EditText>(R.id.custom_input_edit)
                        .addTextChangedListener(listener)
                } else {
                    // A watcher passed in by the caller is removed and then added, so passing the
                    // same one twice leaves a single copy attached, and the stored textWatcher
                    // field is left untouched.
                    findViewById<EditText>(R.id.custom_input_edit).removeTextChangedListener(
                        textWatcher
                    )
                    findViewById<EditText>(R.id.custom_input_edit)
                        .addTextChangedListener(textWatcher)
                }


            }
            2 -> {
                findViewById<TextView>(R.id.custom_input_text)?.setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.custom_input_arrow)?.setVisibility(View.GONE)
                findViewById<EditText>(R.id.custom_input_edit)?.setVisibility(View.GONE)
                findViewById<CheckBox>(R.id.custom_cb)?.setVisibility(View.GONE)
                // Modes 0 and 2 remove only the watcher passed in; with null, a watcher stored
                // from mode 1 stays attached to the hidden EditText.
                if (textWatcher != null)
                    findViewById<EditText>(R.id.custom_input_edit)
                        .removeTextChangedListener(textWatcher)
            }
            0 -> {
                findViewById<TextView>(R.id.custom_input_text)?.setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.custom_input_arrow)?.setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.custom_input_edit)?.setVisibility(View.GONE)
                findViewById<CheckBox>(R.id.custom_cb)?.setVisibility(View.GONE)
                if (textWatcher != null)
                    findViewById<EditText>(R.id.custom_input_edit)
                        .removeTextChangedListener(textWatcher)
            }


            // Checkbox mode adds and removes no text listeners.
            3 -> {
                findViewById<TextView>(R.id.custom_input_text)?.setVisibility(View.GONE)
                findViewById<ImageView>(R.id.custom_input_arrow)?.setVisibility(View.GONE)
                findViewById<EditText>(R.id.custom_input_edit)?.setVisibility(View.GONE)
                findViewById<CheckBox>(R.id.custom_cb)?.setVisibility(View.VISIBLE)
            }

            else -> {
            }
        }
    }

    /**
     * 移除文本监听
     */
    fun removeTextWatcher() {
        // Acts only in mode 1 and removes the stored watcher, not one that was passed to
        // applyMode.
        if (currentMode == 1) findViewById<EditText>(R.id.custom_input_edit)
            .removeTextChangedListener(textWatcher)

    }

    // 设置下拉数据和回调
    fun initAutoComplete(
        dataLists: List<T>?,
        callback: KtCustomInputItemView.AutoCompleteCallback<T>?
    ) {
        // A null list keeps the earlier popContents, but the callback is replaced every time, even
        // by null.
        if (dataLists != null) {
            this.popContents = dataLists
        }
        this.autoCompleteCallBack = callback
    }

    val initAdapter: MyAdapter
        get(){
            // Needs autoCompleteCallBack to be set first, because !! throws on null; the first
            // call builds an empty adapter, and later calls return that same one.
            if (adapter == null) {
                adapter = MyAdapter(this.autoCompleteCallBack!!.getLayoutResId(), null)
            }

            return adapter!!
        }

    /**
     * A popup created after this call uses the adapter given here, because initAdapter returns the
     * field whenever it is non-null.
     */
    fun setAdapter(adapter: MyAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): MyAdapter?{
        return adapter
    }

    fun getAutoCompleteCallBack(): KtCustomInputItemView.AutoCompleteCallback<T>?{
        return autoCompleteCallBack
    }

    fun setAutoCompleteCallBack(autoCompleteCallBack: KtCustomInputItemView.AutoCompleteCallback<T>?) {
        this.autoCompleteCallBack = autoCompleteCallBack
    }

    fun getAutoCompletePop(): AutoCompletePop?{
        return autoCompletePop
    }

    /**
     * showPopup reuses whatever popup is stored here and creates its own only when the field is
     * null.
     */
    fun setAutoCompletePop(autoCompletePop: AutoCompletePop?) {
        this.autoCompletePop = autoCompletePop
    }


    fun getPopContents(): List<T>?{
        return popContents
    }

    fun setPopContents(popContents: List<T>?) {
        this.popContents = popContents
    }

    fun getEnablePop(): Boolean {
        return enablePop
    }

    fun setEnablePop(enablePop: Boolean) {
        this.enablePop = enablePop
    }

    fun getTextWatcher(): AutoCompleteWatcher? {
        return textWatcher
    }

    /**
     * applyMode(1, null) attaches this stored watcher, or creates one when the field is null.
     */
    fun setTextWatcher(textWatcher: AutoCompleteWatcher?) {
        this.textWatcher = textWatcher
    }

    fun getMaxPopHeight(): Float {
        return maxPopHeight
    }

    /**
     * Only popups created afterward use the new value; an existing autoCompletePop keeps the
     * height it was given when it was built.
     */
    fun setMaxPopHeight(maxPopHeight: Float) {
        this.maxPopHeight = maxPopHeight
    }

    /**
     * Makes the same show-or-dismiss decision as the watcher, but without checking the text, and
     * with an anchor and context chosen by the caller.
     */
    fun toggleAutoCompletePop(view: View, mContext: Context) {
        if (shouldShowPopup()) {
            showPopup(view, mContext)
        } else {
            dismissPopup()
        }
    }
}
