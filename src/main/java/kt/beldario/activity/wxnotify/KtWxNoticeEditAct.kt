/*
 * Lets the user write a notice with a title, content, student count, optional images and a cover
 * template, and sends it to the server. On init it wires the listeners, fetches a default template
 * for the cover and builds the image grid. Choosing a cover in another screen reloads that
 * template's text, which either fills empty fields directly or is offered through a replace pop.
 * Submitting validates the fields, uploads compressed images as a multipart map when any are
 * selected, then sends the notice with the returned image list. The adapter, the picker intent and
 * the event handler all share the same selectedImages list.
 */
package kt.beldario.activity.wxnotify

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.KeyboardWatcher
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.ImageSelectEvent
import com.velbemex.client.event.NoticeRefreshEvent
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.account.text.SimpleTextWatcher
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.TitleBar
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import de.greenrobot.event.EventBus
import java.io.Serializable
import app.image.ImageLoader
import kt.api.service.ApiService
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtMiniprogNoticeVo
import kt.bean.KtMiniprogTemplateVo
import kt.beldario.activity.KtMatisseTranslucentActivity
import kt.beldario.activity.helper.TemplateRecorder
import kt.beldario.adapter.wxnotify.ImageGridAdapter
import kt.widget.decoration.GridItemDecoration
import kt.widget.pop.KtTemplateReplacePop
import kt.widget.pop.KtWxNoticeEditPop
import okhttp3.MediaType
import okhttp3.RequestBody

class KtWxNoticeEditAct : KtSimpleNewBaseActivity() {

    companion object {
        /**
         * Request code for the cover screen, checked in onActivityResult. permissionRequestCode
         * has the same value, but it is delivered to onRequestPermissionsResult, so the two never
         * meet.
         */
        var requestCode = 100
        /**
         * Key under which the cover screen returns a Serializable TagTreeVo; onActivityResult
         * casts the extra to that type.
         */
        var extraKey = "COVER_BEAN"
        var permissionRequestCode = 100

        /**
         * Starts the screen with no extras; the screen fetches its default template itself in
         * initView.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, KtWxNoticeEditAct::class.java))
        }
    }

    var editPop: KtWxNoticeEditPop? = null
    private var replacePop: KtTemplateReplacePop? = null
    private var imageAdapter: ImageGridAdapter? = null
    /**
     * Set by the default-template fetch or by a cover result, with the later one winning. Its id
     * becomes templateId at send time, so it is null if neither has arrived yet.
     */
    var selectedTemplate: TagTreeVo? = null
    /**
     * Holds local image paths. The same list instance is handed to ImageGridAdapter, so changing
     * it and then calling refreshImageGrid keeps the grid in step.
     */
    var selectedImages: ArrayList<String>? = null
    private val tag = javaClass.simpleName

    // ── Layout ────────────────────────────────────────────────────────────────

    override fun setupLayout() {
        setContentView(R.layout.fragment_wx_notice_edit)
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    override fun initView() {
        // Must be created before refreshImageGrid below, which passes selectedImages!! into the
        // adapter.
        this.selectedImages = ArrayList()

        // The title bar's back arrow does not finish the activity; it opens the edit pop, and only
        // that pop's confirm action finishes.
        findViewById<TitleBar>(R.id.titleBar).setOnBackClickListener(object : ClickUtils.ClickListener {
            override fun onClick() { showEditPopWindow() }
        })

        // An open pop swallows the back press and is closed instead
        setBackPressCallback(object : BaseActivity.BackPressCallback {
            // The replace pop is checked before the edit pop. Clicking its close view dismisses
            // it, and returning false keeps the activity open.
            override fun allowBack(): Boolean {
                when {
                    replacePop != null && replacePop!!.isShowing -> {
                        replacePop!!.mClose?.performClick()
                        return false
                    }
                    editPop != null && editPop!!.isShowing -> {
                        editPop!!.mClose?.performClick()
                        return false
                    }
                    else -> return true
                }
            }
        })

        ClickUtils.setOnClick(findViewById(R.id.tv_change_cover), object : ClickUtils.ClickListener {
            override fun onClick() {
                startActivityForResult(
                    Intent(this@KtWxNoticeEditAct, KtNotificationCoverSelectAct::class.java),
                    requestCode
                )
            }
        })

        // Each of the three fields recolours the commit button on every change, so the colour
        // always reflects the current emptiness of all three.
        findViewById<EditText>(R.id.etTitle).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonColor()
            }
        })
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonColor()
            }
        })
        findViewById<EditText>(R.id.studentNum).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonColor()
            }
        })

        ClickUtils.setOnClick(findViewById(R.id.commit), object : ClickUtils.ClickListener {
            override fun onClick() { submitNotice() }
        })

        // Hides the commit button while the soft keyboard is open and shows it again when the
        // keyboard closes.
        KeyboardWatcher(mContext).setOnKeyboardChangeListener(object : KeyboardWatcher.OnKeyboardChangeListener {
            override fun onKeyboardChanged(isOpen: Boolean, keyboardHeight: Int) {
                if (isOpen) ViewUtils.hide(findViewById(R.id.commit))
                else ViewUtils.show(findViewById(R.id.commit))
            }
        })

        loadDefaultTemplate()
        refreshImageGrid()
    }

    // ── Cover loading ─────────────────────────────────────────────────────────

    private fun loadDefaultTemplate() {
        // If the server returns null, the cover and selectedTemplate are left untouched. Failures
        // go to ErrorHandlingSubscriber's default handling.
        addSubscription(ApiService.getInstance().findDefaultTemplate()
            .compose(ClickUtils.applySchedulers())
            .subscribe(object : ErrorHandlingSubscriber<TagTreeVo>() {
                override fun onSuccess(tagTreeVo: TagTreeVo?) {
                    if (tagTreeVo != null) {
                        selectedTemplate = tagTreeVo
                        ImageLoader.loadImage(this@KtWxNoticeEditAct, tagTreeVo.img, findViewById(R.id.iv_top_cover))
                    }
                }
            }))
    }

    // ── Image grid ────────────────────────────────────────────────────────────

    private fun refreshImageGrid() {
        // The first call builds the adapter with three callbacks: add (permission check, then
        // picker), delete by position, and preview at position. Later calls only notify the
        // adapter of data changes.
        if (imageAdapter == null) {
            imageAdapter = ImageGridAdapter(
                this,
                selectedImages!!,
                { checkPermissions() },
                { position ->
                    selectedImages?.removeAt(position)
                    // After removing the path, refreshImageGrid takes the else branch and redraws
                    // the grid from the shared list.
                    refreshImageGrid()
                },
                { position ->
                    val images = selectedImages
                    if (images != null && images.isNotEmpty()) {
                        // The preview opens only when at least one image exists, starting at the
                        // tapped position.
                        PhotoViewPagerActivity.open(mContext, images, position, "local")
                    }
                }
            )
            // Lays the grid out in three columns. Nested scrolling is turned off so the grid
            // scrolls with its parent instead of on its own.
            findViewById<RecyclerView>(R.id.rvImages).layoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.rvImages).addItemDecoration(GridItemDecoration())
            findViewById<RecyclerView>(R.id.rvImages).adapter = imageAdapter
            findViewById<RecyclerView>(R.id.rvImages).isNestedScrollingEnabled = false
        } else {
            imageAdapter?.notifyDataSetChanged()
        }
    }

    private fun checkPermissions() {
        // Both storage and camera permissions must already be granted to open the picker.
        // Otherwise both are requested, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED) {
            launchImagePicker()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                permissionRequestCode
            )
        }
    }

    private fun launchImagePicker() {
        // The picker gets the current selection as a Serializable extra but is not started for a
        // result. Newly chosen images come back through onEvent.
        startActivity(
            Intent(mContext, KtMatisseTranslucentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_from", "extra_from_notification_edit")
                .putExtra("selecedImages", selectedImages as Serializable?)
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Index 0 is storage and index 1 is camera, matching the array order in
            // checkPermissions; both must be granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                launchImagePicker()
            } else {
                ToastUtil.showToast(getString(R.string.add_image_need_permission))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // ── Submit ────────────────────────────────────────────────────────────────

    private fun submitNotice() {
        when {
            // Checks run in order and only the first failing one shows its toast. For the count,
            // only the exact strings "0" and "00" are rejected here.
            ViewUtils.isEmpty(findViewById(R.id.etTitle)) -> ToastUtil.showToast("标题不能为空")
            ViewUtils.isEmpty(findViewById(R.id.etContent)) -> ToastUtil.showToast("通知内容不能为空")
            ViewUtils.isEmpty(findViewById(R.id.studentNum)) -> ToastUtil.showToast("班级人数不能为空")
            TextUtils.equals("0", ViewUtils.getText(findViewById(R.id.studentNum))) ||
                TextUtils.equals("00", ViewUtils.getText(findViewById(R.id.studentNum))) -> {
                ToastUtil.showToast("人数不能为 0 ")
            }
            else -> {
                // The loading pop shown here is hidden on every exit path: image compression
                // failure, upload error, and send success or error.
                showLoadingPop()
                val vo = KtMiniprogNoticeVo()
                vo.title = ViewUtils.getText(findViewById(R.id.etTitle))
                vo.content = ViewUtils.getText(findViewById(R.id.etContent))
                vo.studentNumber = ViewUtils.getText(findViewById(R.id.studentNum)).toInt()
                // When images are selected they are uploaded first and sendNotice runs from the
                // upload callback. Otherwise the notice is sent at once with no images.
                if (selectedImages != null && selectedImages!!.isNotEmpty()) uploadImages()
                else sendNotice(null)
            }
        }
    }

    private fun uploadImages() {
        if (selectedImages != null && !selectedImages!!.isEmpty()) {
            // buildImagePartMap throws IllegalArgumentException when any image fails to compress.
            // That aborts the whole upload, hides the loading pop and toasts the exception's
            // message.
            val partMap = try {
                buildImagePartMap()
            } catch (e: IllegalArgumentException) {
                hideLoading()
                ToastUtil.showToast(e.message ?: "")
                return
            }
            addSubscription(ApiService.getInstance().uploadNotificationImages(partMap)
                .compose(ClickUtils.applySchedulers())
                .subscribe(object : ErrorHandlingSubscriber<List<String>>() {
                    override fun onSuccess(images: List<String>?) {
                        // The notice is sent only when the server returns a non-empty list of
                        // image references; a null or empty reply sends nothing.
                        if (images != null && !images.isEmpty()) sendNotice(images)
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        hideLoading()
                    }
                }))
        }
    }

    /**
     * Reads the fields again at send time rather than reusing the object built in submitNotice, so
     * the values are whatever the views hold when the upload finishes.
     */
    private fun sendNotice(imgs: List<String>?) {
        val vo = KtMiniprogNoticeVo()
        vo.title = ViewUtils.getText(findViewById(R.id.etTitle))
        vo.content = ViewUtils.getText(findViewById(R.id.etContent))
        vo.templateId = selectedTemplate?.id
        vo.studentNumber = ViewUtils.getText(findViewById(R.id.studentNum)).toInt()
        // Images are attached only when the list is non-empty; otherwise vo.images keeps its
        // default value.
        if (imgs != null && !imgs.isEmpty()) vo.images = imgs

        addSubscription(ApiService.getInstance().sendNotification(vo)
            .compose(ClickUtils.applySchedulers())
            .subscribe(object : ErrorHandlingSubscriber<KtMiniprogNoticeVo>() {
                override fun onSuccess(result: KtMiniprogNoticeVo?) {
                    hideLoading()
                    if (result?.id != null) {
                        // Records the sent notice's id, title and content, using empty strings
                        // when title or content is null. Nothing is recorded without an id.
                        TemplateRecorder.record(result.id!!, result.title ?: "", result.content ?: "")
                    }
                    // The refresh event is posted before finish so that listeners reload their
                    // notice lists.
                    EventBus.getDefault().post(NoticeRefreshEvent())
                    ToastUtil.showToast(getString(R.string.send_notification_successful))
                    mContext.finish()
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    hideLoading()
                }
            }))
    }

    private fun buildImagePartMap(): HashMap<String, RequestBody> {
        // LinkedHashMap keeps insertion order, so the parts go out in selection order even though
        // the declared return type is HashMap.
        val partMap = LinkedHashMap<String, RequestBody>()
        var index = 1
        for (path in selectedImages!!) {
            Logger.log("image path: $path")
            // Each path is compressed with the arguments 480 and 960. A null result for any path
            // throws and discards the map.
            val result = AppUtils.compressImage(path, 480, 960)
                ?: throw IllegalArgumentException("上传图片异常，请重新选择")
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), result.imgBytes)
            // The key smuggles a filename into the part name. For example, the first image
            // /sdcard/a.jpg gives files"; filename="/sdcard/a.jpg1". The running index keeps keys
            // distinct even when two selected paths are identical.
            partMap["files\"; filename=\"$path${index++}"] = body
        }
        Logger.log("createPartMap successful partMap size is " + partMap.size)
        return partMap
    }

    // ── Cover selection result ────────────────────────────────────────────────

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Qualified with the class name because the parameter requestCode shadows the companion
        // field.
        if (requestCode == KtWxNoticeEditAct.requestCode && resultCode == RESULT_OK) {
            val extra = data?.getSerializableExtra(extraKey)
            if (extra != null) {
                Logger.logWithTag(tag, "onActivityResult: ")
                // Assumes the cover screen always puts a TagTreeVo under extraKey; the cover and
                // selectedTemplate update before the text is fetched.
                val tagTreeVo = extra as TagTreeVo
                selectedTemplate = tagTreeVo
                ImageLoader.loadImage(this, tagTreeVo.img, findViewById(R.id.iv_top_cover))
                loadTemplateContent(tagTreeVo.id)
            }
        }
    }

    private fun loadTemplateContent(templateId: Long?) {
        if (templateId != null) {
            addSubscription(ApiService.getInstance().findTemplateContent(templateId)
                .compose(ClickUtils.applySchedulers())
                .subscribe(object : ErrorHandlingSubscriber<KtMiniprogTemplateVo>() {
                    override fun onSuccess(result: KtMiniprogTemplateVo?) {
                        if (result != null) {
                            // If both title and content are empty, the template text is filled in
                            // directly. Otherwise a replace pop asks first, but only when the
                            // template has some title or content.
                            val empty = TextUtils.isEmpty(findViewById<EditText>(R.id.etTitle).text) &&
                                TextUtils.isEmpty(findViewById<EditText>(R.id.etContent).text)
                            when {
                                empty -> fillTemplateFields(result.title, result.content)
                                result.title != null || result.content != null ->
                                    showReplacePop(result.title, result.content)
                            }
                        }
                    }
                }))
        }
    }

    private fun showReplacePop(title: String?, content: String?) {
        // The pop is created once and reused. Its cancel listener is set again on each show, so it
        // fills the fields with the latest template's text.
        if (replacePop == null) replacePop = KtTemplateReplacePop(this)
        replacePop!!.showAtLocation(headerView, Gravity.CENTER, 0, 0)
        replacePop!!.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
            override fun onCancel() { fillTemplateFields(title, content) }
        })
    }

    private fun fillTemplateFields(title: String?, content: String?) {
        // Empty template values never overwrite what the user typed; each field is replaced only
        // by non-empty text.
        if (!TextUtils.isEmpty(title)) findViewById<EditText>(R.id.etTitle).setText(title)
        if (!TextUtils.isEmpty(content)) findViewById<EditText>(R.id.etContent).setText(content)
    }

    // ── Image selection event ─────────────────────────────────────────────────

    fun onEvent(event: ImageSelectEvent) {
        // Picked images are appended to the current list without removing duplicates. A null
        // images field is ignored.
        if (event.images != null) {
            if (selectedImages != null) selectedImages!!.addAll(event.images!!)
            refreshImageGrid()
        }
    }

    // ── Back press ────────────────────────────────────────────────────────────

    override fun onBackPressed() {
        // While the base class's popWindow is showing, back only hides the loading state and keeps
        // the screen open.
        if (popWindow != null && popWindow!!.isShowing) {
            hideLoading()
        } else {
            super.onBackPressed()
        }
    }

    // ── Edit pop ──────────────────────────────────────────────────────────────

    private fun showEditPopWindow() {
        // Created once; its confirm action finishes the activity, which is the only way the
        // title-bar back path leaves the screen.
        if (editPop == null) {
            editPop = KtWxNoticeEditPop(mContext)
            editPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() { finish() }
            })
        }
        editPop?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun updateCommitButtonColor() {
        // The button is drawn with the alpha-prefixed colour while any field is empty, and with
        // the solid colour once all three have text. It stays clickable either way; submitNotice
        // does the real validation.
        if (ViewUtils.isEmpty(findViewById<EditText>(R.id.etTitle)) ||
            ViewUtils.isEmpty(findViewById<EditText>(R.id.etContent)) ||
            ViewUtils.isEmpty(findViewById<EditText>(R.id.studentNum)))
            findViewById<TextView>(R.id.commit).setBackgroundColor(Color.parseColor("#80E94653"))
        else findViewById<TextView>(R.id.commit).setBackgroundColor(Color.parseColor("#E94653"))
    }
}
