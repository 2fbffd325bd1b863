/*
 * Edits a draft post: its title, description, an ordered list of photos or videos with one caption
 * each, and which item is the cover. The host supplies a PublishDataDto, and that object stays the
 * single record of the edit. Text watchers, drag callbacks and delete clicks write into it.
 * refreshList then rebuilds the adapter's rows from it through buildItems. Album picks come back
 * as an event and cover picks as an activity result; each replaces or updates the dto and then
 * refreshes. The next button validates the input, asks the server to check the text through
 * publishFeed, and then opens the tag screen or names the offending field.
 */
package kt.beldario.fragment.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.velbemex.client.KeyboardVisibilityListener
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewClickUtil.ClickAction
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.ui.activity.CoverPhotoPickActivity
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.suke.widget.SwitchButton

import app.image.ImageLoader
import app.draft2.DraftRepository
import app.track.TrackEvents

import java.util.Collections

import kotlinx.android.synthetic.main.component_title_list_bottoms.*

import kt.base.baseui.SimpleBaseFragment
import kt.bean.publish.PublishDataDto
import kt.bean.publish.PublishListVo
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity
import kt.beldario.activity.publish.KtPublishNSTagActivity
import kt.widget.KtCustomNormalItemView

class KtPublishNSEditFragment : SimpleBaseFragment() {

    /**
     * Every row, watcher and listener reads this field when it runs rather than keeping its own
     * copy, because onEvent can swap in a whole new object.
     */
    private var publishDto: PublishDataDto? = null
    /**
     * Must be set before initViews runs. Otherwise publishDto stays null, refreshList returns
     * early and the list stays empty.
     */
    var host: Host? = null
    /**
     * Holds the same list instance the adapter was built with. refreshList clears and refills it
     * in place instead of replacing it.
     */
    var items: ArrayList<PublishListVo>? = null
        private set
    private var adapter: MyAdapter<PublishListVo>? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The order matters. publishDto is read first because createHeaderView looks at its
     * publishKgVo. setupRecycler binds titleEdit and descEdit through the header, and refresh then
     * fills them.
     */
    override fun initViews() {
        if (mContext.isDestroyed || mContext.isFinishing) return
        publishDto = host?.getPublishDto()
        setupTitleBar()
        setupRecycler()
        setupNextButton()
        refresh()
        setupKeyboardListener()
    }

    override fun getLayoutId() = R.layout.component_title_list_bottoms

    override fun isEventBusEnabled() = true

    private var titleEdit: EditText? = null
    private var descEdit: EditText? = null
    private var changeCoverView: KtCustomNormalItemView? = null
    private var lineView: View? = null
    private var switchButton: SwitchButton? = null
    private var requireTitle: Boolean = true

    private fun createFooterView(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_publish_footer, mRecyclerView, false)
    }

    private fun createHeaderView(): View {
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_header, mRecyclerView, false)
        bindHeaderViews(headerView)
        // The edit switch gets a listener only when enterCode is not 1 and the user is
        // kindergarten-authenticated. In every other case toggling it does not touch the dto.
        if (publishDto?.publishKgVo?.enterCode == 1) {

        } else {
            if (UserSession.isKindergartenAuthed()) {
                switchButton?.setOnCheckedChangeListener { buttonView, isChecked ->
                    publishDto?.publishKgVo?.isEditSwitch = isChecked
                }
            }
        }

        return headerView
    }

    private fun refresh() {
        bindTexts(publishDto)
        refreshList(publishDto)
    }

    /**
     * Tags are not edited on this screen, so an empty tag string is sent.
     */
    private fun setupNextButton() {
        ViewUtils.setText("下一步", btn_bottom)
        btn_bottom.setOnClickListener {
            if (validateInput(true)) {
                AnalyticsUtils.trackEventWithParams(TrackEvents.eventKey(),
                        TrackEvents.singleParam("title", "编辑页下一步"))
                val title = ViewUtils.getTextTrimmed(titleEdit)
                val desc = ViewUtils.getTextTrimmed(descEdit)
                val descs = publishDto?.photoDescs ?: emptyList()
                // A null code moves on to the tag screen, and so does any code other than the four
                // illegal-content codes. Only those four stop the flow. For example,
                // FEED_ILLEGAL_CONTENT_IN_DESCS shows the photo-description warning and does not
                // navigate.
                publishFeed(title, desc, "", descs) { code ->
                    when (code) {
                        null -> KtPublishNSTagActivity.start(mContext, publishDto)
                        else -> {
                            val name = when (code) {
                                StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE -> "标题"
                                StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC -> "简介"
                                StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG -> "标签"
                                StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS -> "图片描述"
                                else -> null
                            }
                            if (TextUtils.isEmpty(name)) {
                                KtPublishNSTagActivity.start(mContext, publishDto)
                            } else {
                                ToastUtil.safeToast(name + "含有违规词")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupRecycler() {
        // Pull-to-refresh is turned off because the rows come only from the local dto.
        mSwipe.isEnabled = false
        items = ArrayList()
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = MyAdapter(R.layout.item_publish_media, items!!)
        mRecyclerView.adapter = adapter
        // Adding the header shifts every layout position by headerLayoutCount, which convert
        // subtracts to get the index into the data.
        adapter!!.addHeaderView(createHeaderView())
        adapter!!.addFooterView(createFooterView())

        setupDragHelper()
    }

    private fun setupTitleBar() {
        mTitleBar.titleStr = "编辑"
        mTitleBar.setClickListeners(View.OnClickListener {
            AnalyticsUtils.trackEvent("backInFeedEdit")
            host?.showExitDialog()
        }, View.OnClickListener { })
    }

    private fun setupDragHelper() {
        (ItemDragAndSwipeCallback(adapter)).run {
            setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            ItemTouchHelper(this).let {
                itemTouchHelper = it
                adapter?.enableDragItem(itemTouchHelper!!, R.id.img_publish_scroller, false)
                adapter?.setOnItemDragListener(DragListener())
                itemTouchHelper?.attachToRecyclerView(mRecyclerView)
            }
        }
    }

    private fun setupKeyboardListener() {
        KeyboardVisibilityListener(rootView).addListener(object : KeyboardVisibilityListener.KeyboardListener {
            override fun onShown(keyboardHeight: Int) {
                Logger.log("keyborad open")
            }

            // When the keyboard closes, the rows are rebuilt from the dto so they show the
            // captions the watchers stored.
            override fun onHidden() {
                Logger.log("keyborad close")
                refreshList(publishDto)
            }
        })
    }

    /**
     * remainPosition travels inside the dto as the insertion point for new media. The selection
     * comes back through onEvent tagged "extra_from_feed".
     */
    private fun openAlbumSelector(remainPosition: Int) {
        publishDto?.remainPosition = remainPosition
        KtAlbumSelectorActivity.launch(mContext, publishDto, "extra_from_feed")
    }

    fun persistDraft() {
        saveDraft(publishDto)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("fragment-onActivityResult: $requestCode | $resultCode")
        // The request code matches the one used when starting the cover picker in bindHeaderViews.
        // With no data the old coverIdx is kept; a result that lacks the extra yields 0.
        // buildItems clamps the value afterwards.
        if (resultCode == Activity.RESULT_OK && requestCode == KtPublishNSEditActivity.defaultValue) {
            publishDto?.coverIdx = data?.getIntExtra("coverIndex", 0) ?: (publishDto?.coverIdx ?: 0)
            refreshList(publishDto)
        }
    }

    /**
     * Replaces the whole dto rather than merging into it. Events with another title, or with null
     * publishData, are ignored.
     */
    fun onEvent(event: TitledPublishHolder) {
        if ("extra_from_feed" == event.title) {
            Logger.log("KtPublishNSEditFragment - KtAlbumImageChooseEvent")
            if (event.publishData != null) {
                this.publishDto = event.publishData
                refreshList(publishDto)
            }
        }
    }

    companion object {

        fun newInstance(): KtPublishNSEditFragment {
            return KtPublishNSEditFragment().apply {
                arguments = Bundle()
            }
        }

        /**
         * Lives in the companion so it can be called without a fragment instance. The callback
         * runs from the subscriber's onResult with the server's status code.
         */
        fun publishFeed(title: String?, desc: String? = "", tags: String? = "", descs: List<String> = emptyList(),
                        callback: ((StatusCode?) -> Unit)?) {
            FeedRequests.checkIllegalContent(title, desc, tags, descs, object : ErrorHandlingSubscriber<StatusCode>() {
                override fun onResult(code: StatusCode?) {
                    callback?.invoke(code)
                }
            })
        }

        fun saveDraft(dto: PublishDataDto?) {
            // An update is tried only when draftId is positive and the repository still counts a
            // row for that id. If the row is gone or the update changes nothing, control falls
            // through to insert a new draft.
            if ((dto?.draftId ?: -1L) > 0L && DraftRepository.getInstance().countDraft(dto?.draftId ?: 0L) > 0
                    && DraftRepository.getInstance().updateDraft(dto) > 0) {
                ToastUtil.safeToast("更新成功")
                return
            }
            if (DraftRepository.getInstance().insertDraft(dto) > 0L) {
                ToastUtil.safeToast("保存成功")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows on return from other screens, such as the photo pager, so they match
        // the dto.
        refreshList(publishDto)
    }

    private fun bindTexts(dto: PublishDataDto?) {
        dto?.let {
            titleEdit?.setText(it.title)
            descEdit?.setText(it.desc)
        }
    }

    fun validateInput(showToast: Boolean): Boolean {
        // Passes only with requireTitle set, a title for which StringUtils.isEmpty is false, and at least one photo.
        // Otherwise the title toast takes priority over the no-photo toast.
        if (requireTitle && !StringUtils.isEmpty(ViewUtils.getTextTrimmed(titleEdit)) && publishDto?.selectedPhotos?.isNotEmpty() ?: false) {
            return true
        } else if (showToast) {
            if (StringUtils.isEmpty(ViewUtils.getTextTrimmed(titleEdit))) {
                ToastUtil.safeToast("请填写标题")
            } else if (publishDto == null || publishDto?.selectedPhotos?.isEmpty() == true) {
                ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.publish_delete_lastitem))
            }
        }
        return false
    }

    private fun bindHeaderViews(headerView: View?) {
        // The casts throw if the header layout lacks these views, so these ids must stay in
        // item_publish_header.
        titleEdit = headerView?.findViewById<EditText>(R.id.edt_publish_title) as EditText
        descEdit = headerView?.findViewById<EditText>(R.id.edt_publish_desc) as EditText
        changeCoverView = headerView?.findViewById<KtCustomNormalItemView>(R.id.input_publish_changecover) as KtCustomNormalItemView
        lineView = headerView?.findViewById(R.id.view_line)
        switchButton = headerView?.findViewById(R.id.sb_switch)
        // Sends the current cover index and photo list to the picker. The chosen index returns in
        // onActivityResult.
        ViewClickUtil.setOnClick(changeCoverView, ClickAction {
            if (publishDto != null) {
                val intent = Intent(mContext, CoverPhotoPickActivity::class.java)
                intent.putExtra("coverIndex", publishDto?.coverIdx)
                intent.putStringArrayListExtra("selectedPhotos", publishDto?.selectedPhotos)
                startActivityForResult(intent, KtPublishNSEditActivity.defaultValue)
            }
        })

        // textChangeEvents emits the current text as soon as it subscribes. The filter drops that
        // empty first emission and any later empty title, so clearing the field keeps the dto's
        // last non-empty title. validateInput reads the field itself, so an empty title still
        // fails validation.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(titleEdit!!).filter(rx.functions.Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, Boolean> {
            !StringUtils.isEmpty(ViewUtils.getTextTrimmed(titleEdit))
        }).subscribe(rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
            publishDto?.title = it.text().toString()
        })
        // skip(1) drops the empty emission at subscription, which comes before bindTexts fills the
        // field. Without it dto.desc would be overwritten with an empty string.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(descEdit!!)
                .skip(1)
                .subscribe(rx.functions.Action1<CharSequence> { publishDto?.desc = it.toString() })
    }

    inner class MyAdapter<T>(layoutResId: Int, data: List<T>) :
            BaseItemDraggableAdapter<T, BaseViewHolder>(layoutResId, data) {
        @SuppressLint("ClickableViewAccessibility")
        override fun convert(helper: BaseViewHolder, item: T) {
            if (item is PublishListVo) {
                // With one header, the first media row sits at layout position 1 and gets data
                // index 0.
                var position = helper.layoutPosition - headerLayoutCount
                if (item.isVideo) {
                    ViewUtils.showView(helper.getView(R.id.img_video_mark))
                } else {
                    ViewUtils.hideView(helper.getView(R.id.img_video_mark))
                }
                if (!StringUtils.isEmpty(item.imgUrl) && item.isCover) {
                    ViewUtils.showView(helper.getView(R.id.frame_publish_cover))
                } else {
                    ViewUtils.hideView(helper.getView(R.id.frame_publish_cover))
                }
                ViewUtils.showView(helper.getView(R.id.img_bottom_add))
                // The bottom add button shows on the last row, and on row 0 only when it is the
                // only row. With three rows, only row 2 shows it. With one row, position 0 takes
                // the first branch, the size check fails, and the button stays visible.
                when (position) {
                    0 -> if (mData.size > 1) {
                        ViewUtils.hideView(helper.getView(R.id.img_bottom_add))
                    }
                    mData.size - 1 -> {
                    }
                    else -> ViewUtils.hideView(helper.getView(R.id.img_bottom_add))
                }
                // The last remaining item cannot be deleted. Otherwise the same index is removed
                // from items, selectedPhotos and photoDescs. coverIdx moves down when the deleted
                // index is at or before it: with the cover at 2, deleting 1 gives 1 and deleting 3
                // keeps 2. Deleting the cover at 0 gives -1, which buildItems resets to 0.
                ViewClickUtil.setOnClick(helper.getView<View>(R.id.img_publish_close), ClickAction {
                    if ((items?.size ?: 0) > 1) {
                        if (items?.remove(item) == true) {
                            publishDto?.selectedPhotos?.removeAt(position)
                            publishDto?.photoDescs?.removeAt(position)
                            val coverIdx = publishDto?.coverIdx ?: 0
                            publishDto?.coverIdx = if (position <= coverIdx) coverIdx - 1 else coverIdx
                            refreshList(publishDto)
                        }
                    } else {
                        ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.publish_delete_lastitem))
                    }
                })
                // Recycled rows reuse the EditText. The tag keeps the watcher from the previous
                // bind, and it must be removed before setText; otherwise loading this item's
                // caption would be written into the previous row's index.
                helper.getView<EditText>(R.id.edt_publish_desc).let { descView ->
                    val watcher = descView.tag as MyAdapter<T>.DescWatcher?
                    descView.setOnTouchListener(View.OnTouchListener { v, event ->
                        // 处理多行文本无法滚动的问题
                        if (v?.id == R.id.edt_publish_desc) {
                            // A multi-line caption that can scroll keeps the list from taking the
                            // gesture, and gives it back on ACTION_UP. Returning false still lets
                            // the EditText handle the touch.
                            if (descView.isScrollable()) {
                                v.parent.requestDisallowInterceptTouchEvent(true)
                                if (event != null && event.action == MotionEvent.ACTION_UP) {
                                    v.parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                        false
                    })
                    watcher?.let { descView.removeTextChangedListener(it) }

                    //给edittext设置tag
                    val textWatcher = DescWatcher(item, position)
                    descView.tag = textWatcher
                    descView.setText(item.desc)
                    // The placeholder row from refreshList has no image. Its caption is cleared
                    // and disabled, so it can never write a caption.
                    if (!StringUtils.isEmpty(item.imgUrl)) {
                        descView.isEnabled = true
                        descView.setText(item.desc)
                    } else {
                        descView.isEnabled = false
                        descView.setText("")
                    }
                    // The new watcher is added only after the text is set, so loading the text
                    // does not echo back into photoDescs.
                    descView.addTextChangedListener(textWatcher)
                }
                // Real media is loaded as an 88dp thumbnail, and the placeholder shows the
                // add-media icon. Tapping a real item opens the pager at this index; tapping the
                // placeholder, or any row when there are no photos, opens the album at this index.
                helper.getView<ImageView>(R.id.img_publish_media).let { imgView ->
                    if (!StringUtils.isEmpty(item.imgUrl)) {
                        ImageLoader.loadImageResized(mContext, item.imgUrl,
                                ConvertUtils.dp2px(88f), ConvertUtils.dp2px(88f), imgView)
                    } else {
                        ImageLoader.loadImageResource(mContext,
                                R.drawable.icon_publish_addmedia, imgView)
                    }
                    ViewClickUtil.setOnClick(imgView, ClickAction {
                        if (ViewFormatUtils.isCollectionNotEmpty(publishDto?.selectedPhotos) && !StringUtils.isEmpty(item.imgUrl)) {
                            PhotoViewPagerActivity.open(mContext, publishDto?.selectedPhotos, position, "local")
                        } else {
                            openAlbumSelector(position)
                        }
                    })
                }
                helper.getView<View>(R.id.img_bottom_add).run {
                    setOnClickListener {
                        // Inserts after this row, clamped to items.size. With 3 items, tapping row
                        // 2 gives 3, which means append.
                        position += 1
                        val remainPosition = if (position >= items!!.size) items!!.size else position
                        openAlbumSelector(remainPosition)
                    }
                }
                helper.getView<View>(R.id.img_top_add).let {
                    it.setOnClickListener {
                        openAlbumSelector(position)
                    }
                }
                helper.getView<View>(R.id.custom_view_dragger).run {
                    // The drag hint shows only on the first row while its preference flag is set.
                    // Tapping it or dragging row 0 clears the flag for good.
                    if (position == 0 && AppPreferences.isPublishScrollbarShown()) {
                        ViewUtils.showView(this)
                        ViewClickUtil.setOnClick(this, ClickAction {
                            AppPreferences.clearPublishScrollbar()
                            ViewUtils.hideView(this)
                        })
                    } else {
                        ViewUtils.hideView(this)
                    }
                }
            }
        }

        inner class DescWatcher(item: PublishListVo, a1: Int) : TextWatcher {
            /**
             * The index is fixed when the row binds. refreshList rebinds every row after deletes
             * and drags, so it keeps up with the list.
             */
            private var position = a1
            override fun afterTextChanged(s: Editable?) {
                // Any text, including an empty one, is stored. Within that, the bounds check
                // skips positions past the end of photoDescs.
                if (s != null) {
                    if (position < (publishDto?.photoDescs?.size ?: 0)) {
                        Logger.log("MyWatcher " + position + "  " + s)
                        publishDto?.photoDescs?.set(position, s.toString())
                        Logger.log("publish ${publishDto.toString()}")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        private fun EditText.isScrollable(): Boolean {
            val offset = this.scrollY
            // range is the text layout height minus the visible content height. For a layout of
            // 300, a view of 200 and paddings of 10 and 10, range is 300 - 180 = 120. When the
            // text is shorter, range is negative and scrollY 0 returns false.
            val range = this.layout.height - (this.height - this.compoundPaddingTop -
                    this.compoundPaddingBottom)
            if (range == 0) {
                return false
            }
            // True when the view is scrolled down at all or is not yet at the bottom. For range
            // 120, scrollY 0 gives true.
            return offset > 0 || offset < range - 1
        }

    }

    /**
     * Keeps the dto's lists in step with the adapter while it moves rows during a drag. Each move
     * callback swaps the matching entries in the dto.
     */
    inner class DragListener : OnItemDragListener {

        private var fromPosition: Int = 0
        private var toPosition: Int = 0

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            Logger.log("onItemDragStart : $pos")
            if (pos == 0) {
                AppPreferences.clearPublishScrollbar()
                viewHolder?.itemView?.findViewById<View>(R.id.custom_view_dragger)?.visibility = View.GONE
            }
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int,
                                      target: RecyclerView.ViewHolder?, to: Int) {
            Logger.log("onItemDragMoving : $from / $to")
            // Only the latest step is kept in these fields. Each callback handles a single from/to
            // swap.
            fromPosition = from
            toPosition = to
            if (publishDto?.selectedPhotos == null) {
                return
            }
            if (fromPosition < 0 || toPosition < 0) {
                return
            }
            val size1 = publishDto?.selectedPhotos?.size ?: 0

            // The cover follows its photo. With the cover at 1, moving 1 to 2 makes it 2, and
            // moving 2 to 1 also makes it 2 because the cover was the target.
            if (fromPosition < size1 && toPosition < size1) {
                Collections.swap(publishDto?.selectedPhotos, fromPosition, toPosition)
                val coverIdx = publishDto?.coverIdx ?: 0
                if (coverIdx == fromPosition) {
                    publishDto?.coverIdx = toPosition
                } else if (coverIdx == toPosition) {
                    publishDto?.coverIdx = fromPosition
                }
            }
            val size2 = publishDto?.photoDescs?.size ?: 0
            // Captions are swapped only when both lists have the same length, so captions stay
            // paired with their photos. buildItems pads the lists to keep them equal.
            if (size1 == size2) {
                if (fromPosition < size1 && toPosition < size1) {
                    Collections.swap(publishDto?.photoDescs, fromPosition, toPosition)
                }
            }
            Logger.log(" onItemDragMoving  ${publishDto.toString()}")
        }

        override fun onItemDragEnd(source: RecyclerView.ViewHolder?, pos: Int) {
            Logger.log("onItemDragEnd : $pos")
            Logger.log(" itemDragEnd  ${publishDto.toString()}")
            // Rebinds all rows so each row's position, watcher and listeners match the new order.
            refreshList(publishDto)
        }
    }

    private fun refreshList(dto: PublishDataDto?) {
        if (dto == null) {
            return
        }
        val list = this.buildItems(dto)
        items?.clear()
        // With no media, a single empty PublishListVo is added, so the list shows an add tile
        // instead of nothing.
        if (ViewFormatUtils.isCollectionNotEmpty(list)) {
            items?.addAll(list!!)
        } else {
            val item = PublishListVo()
            items?.add(item)
        }
        // Passes the same items instance back to the adapter.
        adapter?.setNewData(items)
    }

    private fun buildItems(dto: PublishDataDto?): ArrayList<PublishListVo>? {
        if (dto != null) {
            // First brings photoDescs to the length of selectedPhotos. With 3 photos and 1
            // caption, two empty strings are added; with 2 photos and 4 captions, a new list of
            // the first 2 replaces it. If photoDescs is null, nothing is added and each caption
            // falls back to "".
            if (ViewFormatUtils.isCollectionNotEmpty(dto.selectedPhotos)) {
                val list = ArrayList<PublishListVo>()
                val size1 = dto.selectedPhotos?.size ?: 0
                val size2 = dto.photoDescs?.size ?: 0
                if (size1 > size2) {
                    for (i in 0 until size1 - size2) {
                        dto.photoDescs?.add("")
                    }
                } else if (size1 < size2) {
                    dto.photoDescs = ArrayList(dto.photoDescs!!.subList(0, size1))
                }

                for (i in 0 until dto.selectedPhotos!!.size) {
                    val item = PublishListVo()
                    item.index = i
                    // A cover index out of range, or at or below 0, is reset to 0. For example, -1
                    // left by deleting the cover at 0 becomes 0.
                    if (dto.coverIdx >= size1 || dto.coverIdx <= 0) {
                        dto.coverIdx = 0
                    }
                    val coverIdx = dto.coverIdx
                    item.isCover = if (coverIdx >= 0) {
                        i == dto.coverIdx
                    } else {
                        i == 0
                    }
                    item.imgUrl = dto.selectedPhotos!![i]
                    // An item counts as a video when its path contains "mp4" anywhere.
                    item.isVideo = !StringUtils.isEmpty(item.imgUrl) && item.imgUrl!!.contains("mp4")
                    item.desc = dto.photoDescs?.get(i) ?: ""
                    list.add(item)
                }
                return list
            }
        }
        return null
    }

    /**
     * The host provides the dto at initViews and handles the title bar's back click through
     * showExitDialog.
     */
    interface Host {

        fun getPublishDto(): PublishDataDto?

        fun showExitDialog()

    }
}
