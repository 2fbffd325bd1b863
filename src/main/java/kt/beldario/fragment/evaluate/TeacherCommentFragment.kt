/*
 * Lets a teacher write a comment about selected students, attach photos or one video, choose
 * public or private visibility, and then save, publish or edit the record. Which of these happens
 * depends on the integer "state" argument. The top layout is a ViewStub, and most UI code assumes
 * it has already inflated, because its binding, the listeners and the student tags are only set up
 * at that point. Media selection goes out to an album activity and comes back as an EventBus
 * event, while syncPublishData keeps publishData.selectedPhotos in step with the media view. The
 * bottom button checks the text, screens it through a feed content check, and then submitComment
 * builds multipart parts for the view model or, when editing, uploads new photos first.
 */
package kt.beldario.fragment.evaluate

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.image.ImageLoader
import app.track.TrackEvents
import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.databinding.TeacherCommentBinding
import com.velbemex.client.entity.AccessControl
import com.velbemex.client.entity.FileUploadItem
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.PublishEvaluationHolder
import com.velbemex.client.event.StudentListHolder
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.VideoRecordedEvent
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.SpeechPopWindow
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import com.evtaza.jdkit_library.jdwidget.text.FlexCheckView
import de.greenrobot.event.EventBus
import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap
import rx.Subscription
import kt.api.helper.AlbumPublishHelper
import kt.base.baseui.SimpleOvMvvmBottomViewBaseV4Fragment
import kt.bean.CornerSchemeRecordStudentVo
import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.evaluate.ChildCommentListActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.publish.KtPublishNSEditActivity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.publish.KtPublishActivityRecordFragment
import kt.beldario.fragment.publish.KtPublishNSEditFragment
import kt.widget.pop.publishsuccess.ActivityRecordPublishSuccessPop
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Acts as the media view's callback, so appending, previewing and thumbnail loading for
 * SelectMediaView come back to this class.
 */
class TeacherCommentFragment : SimpleOvMvvmBottomViewBaseV4Fragment<TeacherCommentViewModel>(), SelectMediaView.MediaCallBack {

    /**
     * Binding of the inflated top stub. It is null until getTopInflateListener runs, which is why
     * later code goes through ?. or !!.
     */
    private var binding3: TeacherCommentBinding? = null
    /**
     * Speech input popup, created on the first tap of the input button and reused after that.
     */
    private var inputPop: SpeechPopWindow? = null

    /**
     * Selection data shared with the album selector. syncPublishData creates it, and the
     * TitledPublishHolder event can replace it.
     */
    private var publishData: PublishDataDto? = null

    /**
     * Visibility flag behind the public toggle. It is preset from fill-back data when editing and
     * becomes "PUBLIC" or "PRIVATE" at submit time.
     */
    private var isPublic = false



    /**
     * Runs once the top ViewStub inflates. It binds the view, sets the fragment and view model
     * variables, and only then wires the listeners, which need binding3 to exist.
     */
    override fun getTopInflateListener(): ViewStub.OnInflateListener =
        ViewStub.OnInflateListener { stub, inflated ->
            binding3 = DataBindingUtil.bind(inflated)
            binding3?.setFragment(this)
            binding3?.setViewModel(viewModel)
            initListeners()
        }


    /**
     * Sets up the bottom action button, whose label follows state. A debounced tap runs these
     * checks in order: hide the keyboard, log the save or publish analytics event, require
     * non-empty text, require the view model to report ready, then send the trimmed text to the
     * feed content check before anything is submitted.
     */
    override fun onSetupListeners() {
        val bottom = bottomView
        if (bottom != null) {
            val btnPublish = bottom.findViewById<TextView>(R.id.tv_bottom_btn)
            if (btnPublish != null) {
                btnPublish.text = if (state == Companion.getStateSave()) "保存记录" else "立即发布"
                ViewClickUtil.setOnDebouncedClickListener(btnPublish, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (mContext != null) {
                            KeyboardUtils.hideSoftInput(mContext)
                        }
                        if (state == Companion.getStateSave()) {
                            AnalyticsUtils.onEvent(TrackEvents.saveEvaluationClick())
                        } else {
                            AnalyticsUtils.onEvent(TrackEvents.publishEvaluationClick())
                        }
                        if (validateInput(true)) {
                            if (viewModel?.isReady(true) == true) {
                                // The callback gets null when the text passes. A status naming the
                                // title, description, tag or image description field blocks
                                // submission with a toast naming that field. Any other status
                                // leaves desc null and falls through to submitComment, just like
                                // null does.
                                KtPublishNSEditFragment.publishFeed(ViewUtils.getTextTrimmed(binding3?.inputEdit)) { status ->
                                    if (status == null) {
                                        showLoading("后台发布中...")
                                        submitComment()
                                    } else {
                                        var desc: String? = null
                                        when (status) {
                                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE -> desc = "标题"
                                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC -> desc = "简介"
                                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG -> desc = "标签"
                                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS -> desc = "图片描述"
                                            else -> {}
                                        }
                                        if (TextUtils.isEmpty(desc)) {
                                            showLoading("后台发布中...")
                                            submitComment()
                                        } else {
                                            // For example, FEED_ILLEGAL_CONTENT_IN_TAG sets desc
                                            // to the tag label, so the toast names the tag field
                                            // and nothing is submitted.
                                            ToastUtil.safeToast("$desc" + "含有违规词")
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The subscription returned by the view model's loadArguments serves as this screen's data
     * source for the base fragment.
     */
    override fun createDataSource(): Subscription? {
        return viewModel?.loadArguments()
    }

    /**
     * Sets the title text and mode 2 on the base layout's title view.
     */
    override fun onPrepare() {
        binding?.titleView?.setTitleStr("编辑")
        binding?.titleView?.setCurrentMode(2)
    }

    override fun onPreInit() {

    }

    /**
     * Fills the form from viewModel.fillBackData, in edit state only. It dereferences fillBackData
     * and its studentList with !!, so it must run after that data has loaded. Existing files
     * become media items, and their paths at this moment are saved as originalPhotos so that
     * submitComment can tell new photos from old ones.
     */
    fun inflateViewStubs() {
        if (state == Companion.getStateEdit()) {
            ViewUtils.setText(viewModel?.fillBackData?.content, binding3?.inputEdit)
            if (ViewFormatUtils.isCollectionNotEmpty(viewModel?.fillBackData?.fileViewVos)) {
                binding3?.mediaView?.setAllMediaDatas(toMediaItems(viewModel!!.fillBackData!!.fileViewVos))
                originalPhotos = selectedPhotoPaths
            }
            var students = toStudentViewVos(viewModel!!.fillBackData!!.studentList)
            addStudentTags(students)
            // Any access control other than PUBLIC, including null, leaves the record private.
            val accessControl = viewModel?.fillBackData?.accessControl
            if(accessControl != null && accessControl == AccessControl.PUBLIC) {
                isPublic = true
            } else {
                isPublic = false
            }

            binding3?.publicToggle?.setRightIcon(if (isPublic) R.drawable.cloud_print_choose else R.drawable.cloud_print_unchoose)
        }
    }

    /**
     * Launch mode, read from the "state" argument on every access: 0 is save, 1 is publish, 2 is
     * edit. Missing arguments or a missing key give 0, which means save.
     */
    private val state: Int
        get() {
            val bundle = arguments
            return if (bundle != null) {
                bundle.getInt("state")
            } else STATE_SAVE
        }

    /**
     * Save mode hides the choose-child button, while publish and edit show it. Any other value
     * leaves its visibility unchanged.
     */
    private fun updateActionButtons(state: Int) {
        if (state == Companion.getStateSave()) {
            ViewUtils.hideView(binding3?.childButton)
        } else if (state == STATE_PUBLISH || state == STATE_EDIT) {
            ViewUtils.showView(binding3?.childButton)
        }
        refreshTagContainer()
    }


    /**
     * The tag area is visible only while the view model holds at least one student.
     */
    private fun refreshTagContainer() {
        if (ViewFormatUtils.isCollectionNotEmpty(viewModel?.students)) {
            binding3?.tagContainer?.visibility = View.VISIBLE
        } else {
            binding3?.tagContainer?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log("TeacherCommentFragment-onResume")
    }

    /**
     * Called from the inflate listener. Besides the click handlers, it reads a serializable "list"
     * of students, which becomes tags only when it is a non-empty ArrayList. It also reads
     * "hadEvaluation", which shows the evaluation layout unless it is explicitly false.
     */
    private fun initListeners() {
        binding3?.mediaView?.mediaCallBack = this
        binding3?.publicToggle?.setRightIcon(if (isPublic) R.drawable.cloud_print_choose else R.drawable.cloud_print_unchoose)

        // Each tap flips isPublic and swaps the toggle icon. The value only takes effect when
        // submitComment reads it.
        ViewClickUtil.setOnDebouncedClickListener(binding3?.publicToggle, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (isPublic) {
                    isPublic = false
                } else {
                    isPublic = true
                }
                binding3?.publicToggle?.setRightIcon(if (isPublic) R.drawable.cloud_print_choose else R.drawable.cloud_print_unchoose)
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(binding3?.childButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.onEvent(TrackEvents.chooseChildClick())

                viewModel?.chooseChild()
            }
        })
        // Syncs publishData first so the selector opens with the photos already shown. The result
        // comes back through onEvent(TitledPublishHolder) carrying the same extra.
        ViewClickUtil.setOnDebouncedClickListener(binding3?.albumButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                syncPublishData()
                KtAlbumSelectorActivity.launch(mContext, publishData, "extra_from_activityrecord")
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(binding3?.inputButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (inputPop == null) {
                    // Recognised speech is inserted at the cursor rather than replacing the
                    // existing text.
                    inputPop = SpeechPopWindow(mContext, object : SpeechPopWindow.SpeechResultCallback {
                        override fun onResult2(content: String) {
                            insertText(content)
                        }
                    })
                }
                inputPop!!.showAtLocation(binding!!.rootLayout, Gravity.BOTTOM, 0, 0)
            }
        })


        val bundle = arguments
        if (bundle != null) {
            val serializable = bundle.getSerializable("list")
            if (serializable != null) {
                var students: ArrayList<EvaluationStudentViewVo>? = null
                // The cast is unchecked, so the elements are assumed to be
                // EvaluationStudentViewVo. Any other serializable type leaves an empty list, and
                // no tags are added.
                if (serializable is ArrayList<*>) {
                    students = serializable as ArrayList<EvaluationStudentViewVo>
                }
                if (students == null) {
                    students = ArrayList()
                }
                if (ViewFormatUtils.isCollectionNotEmpty(students)) {
                    addStudentTags(students)
                }
            }
        }

        // The default of true means the layout is shown whenever the key is missing.
        if (arguments?.getBoolean("hadEvaluation", true) == true) {
            ViewUtils.showView(binding3?.evaluationLayout)
        } else {
            ViewUtils.hideView(binding3?.evaluationLayout)
        }
        // Runs after the students from the arguments are added, so refreshTagContainer sees them.
        updateActionButtons(state)
    }

    /**
     * Inserts at the cursor, or appends when the cursor is negative or at or past the end of the
     * text. For example, text "abc" with selectionStart 1 and content "x" gives "axbc", while
     * selectionStart 3 appends to give "abcx". The binding must already be inflated.
     */
    fun insertText(content: String) {
        val start = binding3?.inputEdit!!.selectionStart
        val editable = binding3?.inputEdit!!.editableText
        if (start < 0 || start >= editable.toString().length) {
            editable.append(content)
        } else {
            editable.insert(start, content)
        }
    }

    /**
     * Adds the students to viewModel.students and one tag view per student to the tag container.
     * It clears neither, so callers that replace the list must clear both first. Null or empty
     * input does nothing.
     */
    fun addStudentTags(students: List<EvaluationStudentViewVo>?) {
        if (ViewFormatUtils.isCollectionNotEmpty(students)) {
            viewModel?.students?.addAll(students!!)
            refreshTagContainer()
            for (current in students!!) {
                val localState = state
                // If the container is missing, no tags are drawn, but the students have already
                // been added to the view model above.
                val container = binding3?.tagContainer ?: continue
                val inflater = LayoutInflater.from(mContext)
                val tagView = inflater.inflate(R.layout.item_publish_tag, binding3?.tagContainer, false)
                val flexCheckView = tagView as FlexCheckView
                flexCheckView.text = current.studentName
                val marginLayoutParams = flexCheckView.layoutParams as ViewGroup.MarginLayoutParams
                // Margins of 10dp above and to the right keep the tags apart.
                marginLayoutParams.setMargins(0, ConvertUtils.dp2px(10f), ConvertUtils.dp2px(10f), 0)
                flexCheckView.layoutParams = marginLayoutParams
                // In save mode, tags are plain and cannot be removed. In other modes, each tag
                // shows a close icon and removes its own student when tapped.
                if (Companion.getStateSave() == localState) {
                    flexCheckView.setIconStyleByCode(FlexCheckView.iconNone)
                    flexCheckView.setBgStyleByCode(FlexCheckView.bgGray)
                    tagView.setOnClickListener(null)
                } else {
                    flexCheckView.setDrawableInsets(right = R.drawable.close_x_gray)
                    flexCheckView.setIconStyleByCode(FlexCheckView.iconRight)
                    flexCheckView.setBgStyleByCode(FlexCheckView.bgGray)
                    tagView.setOnClickListener(TagRemoveListener(tagView, current))
                }
                container.addView(tagView)
            }
        }
    }

    override fun createViewModel(): TeacherCommentViewModel {
        return TeacherCommentViewModel(this)
    }

    /**
     * Appending media from the media view opens the same album selector as the album button.
     */
    override fun onAppendClick(selectedUrlPath: String?) {
        syncPublishData()
        KtAlbumSelectorActivity.launch(mContext, publishData, "extra_from_activityrecord")
    }

    override fun loadImage(nativePath: String?, imageView: ImageView?) {
        ImageLoader.loadImage(mContext, nativePath, imageView)
    }

    /**
     * Opens the photo viewer over every path in the media view, starting at the tapped position.
     * Nothing opens when the path list is empty.
     */
    override fun onMediaItemClick(mediaView: SelectMediaView?, item: FileSelectVo, position: Int) {
        val photos = KtPublishActivityRecordFragment.factory.toPathList(binding3?.mediaView?.mediaDatas)
        if (ViewFormatUtils.isCollectionNotEmpty(photos)) {
            PhotoViewPagerActivity.open(mContext, photos, position, "local")
        }
    }

    override fun getTopLayoutId(): Int {
        return R.layout.frag_evalute_teacher_comment
    }

    override fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_gradient
    }

    /**
     * Handles the album selector's result. Only a title matching the extra passed at launch is
     * accepted, and a null publishData is ignored. Otherwise publishData is replaced and the media
     * view is rebuilt from its selectedPhotos.
     */
    fun onEvent(holder: TitledPublishHolder) {
        if ("extra_from_activityrecord" == holder.title) {
            Logger.log("KtPublishActivityRecordFragment - KtAlbumImageChooseEvent")
            if (holder.publishData != null) {
                publishData = holder.publishData
                val photos = publishData?.selectedPhotos
                binding3?.mediaView?.setAllMediaDatas(KtPublishActivityRecordFragment.factory.toMediaItems(photos))
            }
        }
    }

    /**
     * Needed so the onEvent handlers in this class receive EventBus posts.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Replaces the current students with a list chosen elsewhere. An empty list is ignored, so the
     * previous selection stays.
     */
    fun onEvent(holder: StudentListHolder) {
        if (ViewFormatUtils.isCollectionNotEmpty(holder.students)) {
            viewModel?.students?.clear()
            binding3?.tagContainer?.removeAllViews()
            addStudentTags(holder.students)
        }
    }

    /**
     * 提交数据
     */
    private fun submitComment() {
        // The trimmed text is used as both the record content and publishData's title.
        val content = ViewUtils.getTextTrimmed(binding3?.inputEdit)
        // Refreshes publishData.selectedPhotos from the media view so the parts below match what
        // is on screen.
        syncPublishData()
        // Widths and heights are appended in the order photos and the video cover are processed,
        // so each index lines up with that item.
        val imageWidth = ArrayList<Int>()
        val imageHeight = ArrayList<Int>()
        // Both maps keep insertion order, which is what videoIndex counts against.
        val fileParts = LinkedHashMap<String, RequestBody>()
        val coverParts = LinkedHashMap<String, RequestBody>()
        // Stays null when no video is selected.
        var videoIndex: Int? = null
        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {
            // In edit mode, existing remote items are kept by relative path and original photos
            // are dropped from the list. Only the remaining new photos become parts, through
            // attachImageParts.
            if (state == Companion.getStateEdit()) {
                val mediaDatas = binding3?.mediaView?.mediaDatas!!
                // The filter skips paths already in uploadedUrls, so submitting again does not add
                // the same existing item twice.
                uploadedUrls.addAll(extractVideoUrls(mediaDatas).filter { !uploadedUrls.contains(it) })

                // Removal matches equal path strings, leaving only photos added after the fill-in.
                publishData?.selectedPhotos?.removeAll(originalPhotos)

                attachImageParts(fileParts)
            } else {
                var index = 0
                while (index < publishData!!.selectedPhotos!!.size) {
                    val path = publishData!!.selectedPhotos!![index]
                    // Any path containing ".mp4" is treated as the video, and every other path is
                    // compressed as a photo with the limits 480 and 960.
                    if (!path.contains(".mp4")) {
                        val uri = Uri.fromFile(File(path))
                        var coverUploadItem: FileUploadItem? = null
                        coverUploadItem = AppUtils.compressImage(context, path, 480, 960)
                        // A photo that fails to compress gets no part; later photos and the video
                        // are still sent.
                        if (coverUploadItem == null) { index++; continue }
                        imageWidth.add(coverUploadItem.width)
                        imageHeight.add(coverUploadItem.height)
                        val requestFile = RequestBody.create(MediaType.parse(coverUploadItem.contentType), coverUploadItem.fileBytes)
                        // The index prefix keeps keys unique when two files share a name. For
                        // example, index 2 and file a.jpg give the key files"; filename=" 2a.jpg.
                        // Uri.encode escapes characters such as quotes and spaces in the name.
                        val key = ("files\"; filename=\" " + index
                                + Uri.encode(uri.lastPathSegment))
                        fileParts[key] = requestFile
                    } else {
                        if (!TextUtils.isEmpty(path)) {
                            // If more than one video is selected, the last video's position among
                            // the parts is the one sent.
                            videoIndex = fileParts.size
                            val file = File(path)
                            // The video file is sent as it is, typed video/mp4, without
                            // compression.
                            val videoBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                            val videokey = ("files\"; filename=\" " + index
                                    + file.name)
                            fileParts[videokey] = videoBody

                            // Before compressing the separate cover image, this checks that the
                            // selection holds a video; a result of -1 skips the cover. A cover
                            // that fails to compress shows a toast, but the video part stays in
                            // fileParts without a cover.
                            val videoIndex0 = KtPublishNSEditActivity.indexOfVideo(publishData!!.selectedPhotos!!)
                            if (videoIndex0 != -1) {
                                val coverUploadItem = AppUtils.compressImage(context, publishData!!.mVideoCoverPath, 480, 960)
                                if (coverUploadItem == null) {
                                    ToastUtil.safeToast("视频封面不能为空")
                                } else {
                                    imageWidth.add(coverUploadItem.width)
                                    imageHeight.add(coverUploadItem.height)
                                    val coverBody = RequestBody.create(MediaType.parse(coverUploadItem.contentType), coverUploadItem.fileBytes)
                                    // The cover key uses the full cover path rather than an index.
                                    val coverKey = ("videoCovers\"; filename=\" " + publishData!!.mVideoCoverPath)
                                    coverParts[coverKey] = coverBody
                                }
                            }

                        }
                    }
                    index++
                }
            }
        }
        // This visibility string is sent with either submit path.
        val visible = if (isPublic) "PUBLIC" else "PRIVATE"
        publishData?.title = content
        // Edit mode updates the record through submitRecord, while save and publish create one
        // through submitEvaluation.
        if (state == Companion.getStateEdit()) {

            // When there are new photos, they are uploaded first and their URLs are added to
            // uploadedUrls. When there are none, the record is submitted right away with the paths
            // already collected.
            if (fileParts.size > 0) {
                uploadAndPublish(fileParts, content, visible)
            } else {
                viewModel?.submitRecord(
                        content,
                        true,
                        visible,
                        uploadedUrls) {
                    // After the edit succeeds, the corner detail page opens and the host activity
                    // finishes.
                    hideLoading()
                    openMemberIds()
                    mContext.finish()
                }
            }
        } else {
            // The view model receives both part maps, the size lists and videoIndex. Its callback
            // passes the record and the publish count on to onPublishResult.
            viewModel?.submitEvaluation(
                    fileParts,
                    coverParts,
                    content,
                    imageWidth,
                    imageHeight,
                    true,
                    videoIndex,
                    visible) { record, publishNum ->
                hideLoading()
                onPublishResult(record, publishNum)
            }
        }
    }

    /**
     * Paths of the media present when edit data was filled in. submitComment removes them from the
     * selection so they are not uploaded again.
     */
    private var originalPhotos = ArrayList<String>()

    /**
     * Remote paths sent with an edit: relative paths of existing items, URLs of photos uploaded at
     * submit time, and URLs of videos uploaded when recorded. This class only ever appends to it.
     */
    private val uploadedUrls = ArrayList<String>()


    /**
     * Copies the record id, student id and name of each record student, so edit data can reuse the
     * tag code.
     */
    private fun toStudentViewVos(data: List<CornerSchemeRecordStudentVo>): List<EvaluationStudentViewVo> {
        val result = ArrayList<EvaluationStudentViewVo>()
        for (current in data) {
            val viewVo = EvaluationStudentViewVo()
            viewVo.recordId = current.recordId
            viewVo.studentId = current.studentId
            viewVo.studentName = current.studentName
            result.add(viewVo)
        }
        return result
    }

    /**
     * Keeps the items whose urlPath contains the marker host and returns the part after the first
     * "com/". Each urlPath must be non-null.
     */
    private fun extractVideoUrls(items: List<FileSelectVo>): ArrayList<String> {
        val urls = ArrayList<String>()
        for (current in items) {
            if (current.urlPath!!.contains("files.example")) {
                val url = current.urlPath!!
                val index = current.urlPath!!.indexOf("com/") + 4
                val relativeUrl = url.substring(index)
                urls.add(relativeUrl)
            }
        }
        return urls
    }

    /**
     * Creates publishData on first use and overwrites its selected photo paths from the media
     * view. Call it before launching the selector or building parts, because the view holds what
     * is actually selected.
     */
    fun syncPublishData() {
        if (publishData == null) {
            publishData = PublishDataDto()
        }

        val mediaItems = binding3?.mediaView?.mediaDatas
        val photos = KtPublishActivityRecordFragment.factory.toPathList(mediaItems)
        publishData?.selectedPhotos = photos
    }

    /**
     * Current media paths, read fresh on every access. Used to snapshot originalPhotos.
     */
    private val selectedPhotoPaths: ArrayList<String>
        get() {
            val mediaItems = binding3?.mediaView?.mediaDatas
            return KtPublishActivityRecordFragment.factory.toPathList(mediaItems)
        }


    /**
     * Turns server file records into media items, building each urlPath from the file's hash name.
     */
    private fun toMediaItems(files: List<FileViewVo>): ArrayList<FileSelectVo> {
        val items = ArrayList<FileSelectVo>()
        for (file in files) {
            val item = FileSelectVo()
            item.fileName = file.fileName
            item.fileType = file.fileType.toString()
            item.urlPath = AppUtils.buildImageUrl(file.hashName)
            items.add(item)
        }
        return items
    }

    /**
     * Uploads a recorded video at once and stores the returned URL in uploadedUrls. The loading
     * indicator is cleared only when a non-null URL comes back. The duration is divided by 1000
     * before being wrapped in a BigDecimal.
     */
    fun onEvent(event: VideoRecordedEvent) {
        val videoParts = LinkedHashMap<String, RequestBody>()
        val videoFile = File(event.videoPath)
        val videoBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile)
        val key = "video\"; filename=\" " + videoFile.name
        videoParts[key] = videoBody
        showLoading("上传视频中")
        AlbumPublishHelper.uploadVideoObserved(
                videoParts, event.width, event.height, BigDecimal(event.duration / 1000), object : ErrorHandlingSubscriber<String>() {
            override fun onSuccess(s: String?) {
                if (s != null) {
                    uploadedUrls.add(s)
                    hideLoading()
                }
            }
        })
    }

    /**
     * Uploads the prepared photo parts, then submits the edited record with uploadedUrls, which
     * now includes the new URLs. A null URL list ends the chain and nothing is submitted.
     */
    private fun uploadAndPublish(fileParts: Map<String, RequestBody>, content: String, visible: String) {
        AlbumPublishHelper.uploadImagesObserved(fileParts, object : ErrorHandlingSubscriber<List<String>>() {
            override fun onSuccess(urls: List<String>?) {
                if (urls != null) {
                    uploadedUrls.addAll(urls)
                    viewModel?.submitRecord(
                            content,
                            true,
                            visible,
                            uploadedUrls) {
                        hideLoading()
                        openMemberIds()
                        mContext.finish()
                    }
                }
            }
        })
    }

    /**
     * Edit-mode counterpart of the create loop in submitComment. It adds a part for each photo
     * path, keyed by its index and last path segment. The compressed result is used only for its
     * content type and as a pass or fail check; the part body is the original file. Video paths
     * add no part here and only check that the cover compresses.
     */
    private fun attachImageParts(fileParts: LinkedHashMap<String, RequestBody>) {
        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {
            var index = 0
            while (index < publishData!!.selectedPhotos!!.size) {
                val path = publishData!!.selectedPhotos!![index]
                if (!path.contains(".mp4")) {
                    val uri = Uri.fromFile(File(path))
                    val toUpload = File(path)
                    var coverUploadItem: FileUploadItem? = null
                    coverUploadItem = AppUtils.compressImage(context, path, 480, 960)
                    // A photo that fails to compress gets no part; later paths still do.
                    if (coverUploadItem == null) { index++; continue }
                    val requestFile = RequestBody.create(MediaType.parse(coverUploadItem.contentType), toUpload)
                    val key = ("files\"; filename=\" " + index + uri.lastPathSegment)
                    fileParts[key] = requestFile
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        val videoIndex0 = KtPublishNSEditActivity.indexOfVideo(publishData!!.selectedPhotos!!)
                        if (videoIndex0 != -1) {
                            if (AppUtils.compressImage(context, publishData!!.mVideoCoverPath, 480, 960) == null) {
                                ToastUtil.safeToast("视频封面不能为空")
                            }
                        }

                    }
                }
                index++
            }
        }
    }

    /**
     * Returns true when the trimmed input is non-empty. Otherwise it returns false and, when
     * asked, shows a toast with the empty-text message.
     */
    private fun validateInput(showToast: Boolean): Boolean {
        if (!StringUtils.isEmpty(ViewUtils.getTextTrimmed(binding3?.inputEdit))) {
            return true
        }
        if (showToast) {
            ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.edit_not_empty))
        }
        return false
    }

    /**
     * Handles the result of a save or publish; edit never reaches this method. Save mode posts the
     * record and publishData to the opener and closes. In publish mode, a publish count of zero or
     * less opens the corner detail page. Otherwise a success popup offers the child comment list
     * or the detail page.
     */
    private fun onPublishResult(record: EvaluationRecordResultVo?, publishNum: Int) {
        ToastUtil.safeToast("发布成功")
        val launchState = state
        if (launchState == Companion.getStateSave()) {
            EventBus.getDefault().post(PublishEvaluationHolder(publishData, record))
            mContext?.finish()
        } else if (launchState == STATE_PUBLISH) {
            if (publishNum <= 0) {
                openMemberIds()
                mContext?.finish()
            } else {
                val pop = ActivityRecordPublishSuccessPop(mContext)
                // Dismissing the popup finishes the host activity.
                pop.setOnDismissListener {
                    mContext?.finish()
                }
                pop.setCancelListener {
                    openMemberIds()
                }
                pop.mClose?.setOnClickListener { openMemberIds() }
                pop.setConfirmListener {
                    // The child comment list needs the scheme id, the class id and the record. If
                    // any of them is missing, an error toast is shown.
                    if (viewModel?.schemeId == null || viewModel?.classId == null || record == null) {
                        ToastUtil.safeToast("数据异常")
                    } else {
                        try {
                            // studentIds arrives as a bracketed, comma-separated list. For
                            // example, "[12,34]" becomes the longs 12 and 34. "[]" becomes a
                            // single 0, because splitting an empty string yields one empty value.
                            // A value that fails toLong, such as " 34" with a space, throws and is
                            // caught below.
                            ChildCommentListActivity.start(
                                    mContext,
                                    viewModel?.schemeId!!,
                                    viewModel?.classId!!,
                                    record.studentIds?.removePrefix("[")?.removeSuffix("]")?.split(",")?.map { value -> if (StringUtils.isEmpty(value)) 0L else value.toLong() } as ArrayList<Long>,
                                    record.recordId,
                                    false)
                            mContext?.finish()
                        } catch (e: Exception) {
                            ToastUtil.safeToast("返回数据异常")
                            return@setConfirmListener
                        }

                    }
                }
                pop.showAtLocation(binding?.root, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Opens the corner detail page on tab 1 for the current scheme. Does nothing when there is no
     * view model.
     */
    private fun openMemberIds() {
        val model = viewModel ?: return
        KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.getCornerDetailWithTab(model.schemeId, 1))
    }


    /**
     * On tap, removes its student from viewModel.students and its tag from the container. Only the
     * first equal entry is removed, and the container is hidden once the list is empty.
     */
    private inner class TagRemoveListener(internal var tagView: View, internal var studentVo: EvaluationStudentViewVo) : View.OnClickListener {

        override fun onClick(v: View?) {
            val all = viewModel?.students ?: return
            val ite = all.iterator()
            while (ite.hasNext()) {
                if (ite.next() == studentVo) {
                    ite.remove()
                    binding3?.tagContainer?.removeView(tagView)
                    if (viewModel?.students?.size == 0) {
                        refreshTagContainer()
                    }
                    break
                }
            }
        }
    }

    /**
     * State codes stored in the "state" argument, which callers read through the getters below.
     */
    companion object {
        private val STATE_SAVE = 0
        private var STATE_PUBLISH = 1
        private var STATE_EDIT = 2

        /**
         * A null bundle is replaced by an empty one, so arguments are never null for fragments
         * made here.
         */
        fun newInstance(extras: Bundle?): TeacherCommentFragment {
            val fragment = TeacherCommentFragment()
            fragment.arguments = extras ?: Bundle()
            return fragment
        }

        fun getStateSave(): Int {
            return STATE_SAVE
        }

        fun getStatePublish(): Int {
            return STATE_PUBLISH
        }

        fun getStateEdit(): Int {
            return STATE_EDIT
        }

        /**
         * Launches the mini program at its home page with an encoded page parameter, using the
         * configured original id.
         */
        fun openCreateClassPage() {
            val path = "/pages/home/home?pageParam=%2Fpages%2Fcreate_class%2Fcreate_class"
            MiniProgramShare.launchMiniProgram(path, AppConstants.wechatOriginId)
        }
    }
}
