/*
 * Screen for creating a folder from a name, a description and a public/private switch, with
 * optional tags that can fill in the name. setupLayout reads the "tags" extra, binds the views and
 * builds the tag section. initView and initListener use those views, so setupLayout must run
 * first, or the lateinit fields throw. The title's right action stays disabled while the name is
 * empty. A tap on it builds a FolderVo, checks login and name, and sends it through
 * FeedFolderHelper.createFolder. A non-null result is returned as the "folderVo" result extra,
 * posted on EventBus, and the screen finishes.
 */
package kt.beldario.activity.pocket

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import app.longimage.Logger

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.event.FolderHolder
import com.velbemex.client.login.ui.LoginActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.suke.widget.SwitchButton
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.greenrobot.event.EventBus

import kt.api.helper.FeedFolderHelper
import kt.base.KtSimpleNewBaseActivity
import kt.widget.KtCustomTitleView

/**
 * 收藏夹
 * 
 */
class FolderNewNeoActivity : KtSimpleNewBaseActivity() {
    private lateinit var titleView: KtCustomTitleView
    private lateinit var pocketNameEdit: EditText
    private lateinit var tagLayout: TagFlowLayout
    private lateinit var descEdit: EditText
    private lateinit var accessSwitch: SwitchButton
    private lateinit var tipsView: View
    private lateinit var lineView: View
    /**
     * Raw tag string from the "tags" extra; null or empty hides the whole tag section.
     */
    private var tags: String? = null
    
    /**
     * Copies the current input only; userId is left unset here, and canSubmit fills it in. A
     * checked switch gives "PUBLIC", otherwise "PRIVATE".
     */
    private fun buildFolderVo(): FolderVo {
        val folderVo = FolderVo()
        folderVo.name = pocketNameEdit.text.toString()
        folderVo.description = descEdit.text.toString()
        folderVo.accessControl = if (accessSwitch.isChecked) "PUBLIC" else "PRIVATE"
        return folderVo
    }
    
    private fun bindViews() {
        titleView = findViewById<View>(R.id.customview_folder_neo_titile) as KtCustomTitleView
        pocketNameEdit = findViewById<View>(R.id.edt_folder_neo_pocketname) as EditText
        tagLayout = findViewById<View>(R.id.taggroup_folder_neo_pockettype) as TagFlowLayout
        descEdit = findViewById<View>(R.id.edt_folder_neo_desc) as EditText
        accessSwitch = findViewById<View>(R.id.txt_folder_neo_switch) as SwitchButton
        // Folders default to public, so an untouched switch yields "PUBLIC".
        accessSwitch.setChecked(true)
        tipsView = findViewById<View>(R.id.txt_folder_fix_neo_tips) as View
        lineView = findViewById<View>(R.id.view_folder_neo_line2) as View
    }
    
    override fun initView() {
        super.initView()
        
        // Nothing is sent unless canSubmit passes; canSubmit may instead open login or show a
        // toast.
        titleView.setInitClickListener { 
            Logger.log("storage click")
            val folderVo = buildFolderVo()
            if (canSubmit(folderVo)) {
                submitFolder(folderVo)
            }
        }
    }
    
    override fun loadData() {
        super.loadData()
    }
    
    override fun initListener() {
        super.initListener()
        
        // 初始化按钮状态
        titleView.setRightTextViewColor(R.color.text_gray)
        // The action starts disabled and is enabled only by the name watcher below.
        titleView.setRightTextViewEnable(false)
        
        // 监听名称变化
        pocketNameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    titleView.setRightTextViewColor(R.color.theme_blue_light)
                    titleView.setRightTextViewEnable(true)
                    // Puts the cursor at the end; this matters after a tag tap, where setText
                    // replaces the name and also fires this watcher, enabling the action.
                    pocketNameEdit.setSelection(s.toString().length)
                } else {
                    titleView.setRightTextViewColor(R.color.text_gray)
                    titleView.setRightTextViewEnable(false)
                }
            }
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }
    
    override fun setupLayout() {
        setContentView(R.layout.activity_folder_new_neo)
        // Read before setupTagViews, which decides from this value whether to show the tag
        // section.
        tags = intent.getStringExtra("tags")
        bindViews()
        setupTagViews()
    }
    
    fun setupTagViews() {
        if (StringUtils.isEmpty(tags)) {
            ViewUtils.hideViews(tipsView, lineView, tagLayout)
        } else {
            // 解析标签数据
            val tagList = AppUtils.parseCourseTags(tags?.replace("原创", ""))
            // A null or empty parse result hides the section, the same as having no tags at all.
            if (tagList != null && tagList.isNotEmpty()) {
                ViewUtils.showViews(tipsView, lineView, tagLayout)
                
                tagLayout.adapter = object : TagAdapter<String>(tagList) {
                    override fun unSelected(position: Int, view: View?) {
                        super.unSelected(position, view)
                    }

                    override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                        val textView = LayoutInflater.from(activity)
                            .inflate(R.layout.item_folder_new_neo_tagview, parent, false) as TextView
                        textView.text = t
                        return textView
                    }

                    override fun onSelected(position: Int, view: View?) {
                        super.onSelected(position, view)
                    }
                }
                
                tagLayout.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, position, parent ->
                    Logger.log("click tag" + position)
                    // Bounds check keeps an out-of-range position from indexing tagList; a valid
                    // tap copies that tag into the name field.
                    if (position >= 0 && tagList.size > position) {
                        pocketNameEdit.setText(tagList[position])
                    }
                    false
                })
            } else {
                ViewUtils.hideViews(tipsView, lineView, tagLayout)
            }
        }
    }
    
    private fun canSubmit(folderVo: FolderVo): Boolean {
        // Without a session or basic info, the login screen opens and submission stops without a
        // toast.
        if (!UserSession.isLoggedIn() || UserSession.getUserBasicInfo() == null) {
            NewBaseActivity.launchActivity(activity, LoginActivity::class.java)
            return false
        }
        
        // Still rejects an empty name even though the action is disabled then; on failure it shows
        // the generic error string.
        if (!ViewFormatUtils.isNotNull(folderVo) || StringUtils.isEmpty(folderVo.name)) {
            ToastUtil.safeToast(ViewFormatUtils.getString(R.string.msg_error_tips))
            return false
        }
        
        // The basic info was checked non-null just above, and userId is set only once every check
        // passes.
        folderVo.userId = UserSession.getUserBasicInfo()!!.id
        return true
    }
    
    /**
     * A successful call with a null result changes nothing: no result is set and the screen stays
     * open.
     */
    fun submitFolder(folderVo: FolderVo) {
        FeedFolderHelper.createFolder(folderVo, object : ErrorHandlingSubscriber<FolderVo>() {
            override fun onSuccess(t: FolderVo?) {
                if (ViewFormatUtils.isNotNull(t)) {
                    val result = Intent()
                    // The cast assumes FolderVo is Parcelable; otherwise it throws here before any
                    // result is set.
                    result.putExtra("folderVo", t as Parcelable)
                    this@FolderNewNeoActivity.setResult(RESULT_OK, result)
                    // The result and the EventBus post both happen before finish, so the caller
                    // and any subscribers get the same folder.
                    EventBus.getDefault().post(FolderHolder(t))
                    this@FolderNewNeoActivity.finish()
                }
            }
        })
    }
    
    companion object {
        /** Callers start the screen as starter.start or start. */
        val starter get() = this

        /**
         * resultcode is passed as the request code; on success the caller gets RESULT_OK with the
         * created folder under "folderVo", and a null tags value hides the tag section.
         */
        fun start(context: Activity, tags: String?, resultcode: Int) {
            val intent = Intent(context, FolderNewNeoActivity::class.java)
            intent.putExtra("tags", tags)
            context.startActivityForResult(intent, resultcode)
        }
    }
}
