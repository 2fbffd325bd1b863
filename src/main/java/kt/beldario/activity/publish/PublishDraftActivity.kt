/*
 * Lists saved publish drafts and lets the user open one in the editor or delete it. initView
 * builds an empty list and adapter, then fills the list from DraftRepository and refreshes.
 * Changes to draftList only show on screen after a notify call on the adapter. The edit button
 * flips editMode, and convert reads it on each rebind to show or hide the row's remove button. An
 * optional PublishKgVo passed in through start is kept by handleIntent and attached to a draft
 * when it is opened.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.draft2.DraftRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FeedDraftVo
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_feed_draft.*
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishKgVo

class PublishDraftActivity : KtSimpleNewBaseActivity() {
    var draftList : ArrayList<FeedDraftVo>? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    var editMode = false
    private var kgVo:PublishKgVo? = null

    override fun initTitleBar() {
        super.initTitleBar()
        ViewClickUtil.setOnClick(component_back_btn_img){
            onBackPressed()
        }

        // Toggles edit mode; the remove buttons are only shown while editing
        ViewClickUtil.setOnClick(activity_feed_draft_edit_btn){
            editMode= !editMode
            if(editMode){
                ViewUtils.setText("完成",activity_feed_draft_edit_btn)
            }else{
                ViewUtils.setText("编辑",activity_feed_draft_edit_btn)
            }
            // Rebinding every row is what applies the new editMode to the remove buttons already
            // on screen.
            recyclerView?.let {it.adapter?.notifyDataSetChanged()  }
        }
    }
    override fun initView() {
        super.initView()
        initList()
        // initList has to run first: before it, draftList is null, so the safe-call addAll would
        // silently drop the loaded drafts.
        val list = DraftRepository.getInstance().loadDrafts()
        this.draftList?.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_feed_draft)
    }

    fun initList() {
        draftList = ArrayList()
        recyclerView= findViewById(R.id.activity_feed_draft_container)
        recyclerView?.let { it.layoutManager = LinearLayoutManager(mContext) }
        // draftList itself is handed to the adapter, and each later addAll or removeAt on it is
        // followed by notifyDataSetChanged so the list on screen matches.
        val adapter = MyAdapter(R.layout.item_feed_draft, draftList!!)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < (draftList?.size ?: 0)) {
                val vo = draftList!![position]
                openEditor(vo)
            }
        }
        recyclerView?.adapter = adapter
    }


    override fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra leaves kgVo null, and openEditor then opens the draft
        // without it.
        this.kgVo = intent?.getSerializableExtra(enterType) as PublishKgVo?
    }

    inner class MyAdapter(layoutResId: Int, data: List<FeedDraftVo>) : BaseQuickAdapter<FeedDraftVo, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: FeedDraftVo) {
            // A new listener is set on each bind, so a recycled row deletes the item currently
            // bound to it.
            val view= helper.getView<View>(R.id.item_draft_remove)
            view.setOnClickListener {
                removeDraft(item.id, true) {
                    // layoutPosition is read when the delete completes, so the row removed is the
                    // one at this holder's current position.
                    draftList!!.removeAt(helper.layoutPosition)
                    recyclerView?.adapter?.notifyDataSetChanged()
                }

            }

            if(editMode){
                view.visibility = View.VISIBLE
            }else{
                view.visibility = View.GONE
            }
            val view1 = helper.getView<ImageView>(R.id.feedCoverImg)
            val photos = item.photos
            // The cover is photos[coverIndex]: with 3 photos and coverIndex 3, or with no photo
            // list, the grey placeholder is shown instead.
            if (photos != null && item.coverIndex < photos.size) {
                ImageLoader.loadImage(mContext, photos[item.coverIndex], view1)
            } else {
                view1.setImageResource(R.drawable.shape_img_gray_bg)
            }
            if (item.createDate != null) {
                // The save time is shown to the second; a missing date shows a dashed placeholder.
                helper.setText(R.id.saveTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.createDate))
            } else {
                helper.setText(R.id.saveTime, "-----")
            }
            helper.setText(R.id.feedTitle, item.title)
        }
    }

    private fun openEditor(vo: FeedDraftVo) {
        val dto = DraftRepository.getInstance().toPublishData(vo)
        val kgVo = this.kgVo
        // toPublishData may return null; kgVo is attached only when both are present, and the
        // editor is started with dto either way.
        if (kgVo != null && dto != null) {
            dto.publishKgVo = kgVo
        }
        KtPublishNSEditActivity.start(mContext, dto)
        // The draft list is finished right after starting the editor, so it does not stay beneath
        // it.
        mContext.finish()
    }

    companion object {
        /**
         * Intent extra key under which start stores the PublishKgVo and handleIntent reads it
         * back.
         */
        var enterType = "enter_type"
            private set

        fun start(mContext: Context, vo: PublishKgVo?) {
            mContext.startActivity(Intent(mContext, PublishDraftActivity::class.java).putExtra(enterType, vo))
        }

        /**
         * The toast and onDeleted run only when deleteDraft returns more than 0, so a failed or
         * repeated delete leaves draftList untouched.
         */
        fun removeDraft(id: Long, showToast: Boolean = false, onDeleted: (() -> Unit)? = null) {
            if (DraftRepository.getInstance().deleteDraft(id) > 0) {
                if (showToast) {
                    ToastUtil.safeToast("删除成功")
                }
                onDeleted?.invoke()
            }
        }
    }


}
