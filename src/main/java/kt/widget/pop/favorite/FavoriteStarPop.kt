/*
 * Shows a slide-in popup that lists folders and lets the user toggle them, then either pins a
 * target item into the chosen folders or, in publish mode, hands one tapped folder straight back
 * to the callback. setup() must run after onInitViews() has bound the views. It stores the target
 * ids, clears the list, wires the confirm action through setupBottom(), and loads folders from one
 * of two FeedFolderHelper streams chosen by callback.getMaxCount(). Loaded folders go into
 * selectList, which the adapter shares, so flipping an item's hasPin and notifying the adapter is
 * enough to redraw it. On confirm, buildPinVo gathers the pinned ids and names, and pinToFolders
 * runs ownership checks, may award points, then sends the pin request.
 */
package kt.widget.pop.favorite

import android.app.Activity
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.point.PointConfig
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.PointType
import com.velbemex.client.event.PaymentInfo
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import rx.Observable
import kt.api.helper.FeedFolderHelper
import kt.bean.MyFolderViewVo
import kt.bean.PinFromOtherVo
import kt.beldario.activity.point.KtNoviceTaskActivity
import kt.widget.KtCustomNormalItemView

/**
 * 文件收藏、发post选分类，只是入口不一样
 * 收藏点击确认后调用 pinToFolders()
 * 发post点击条目后直接回调 onFolderSelected()
 */
open class FavoriteStarPop(context: Activity, var callback: FavoritePopView?) : BasicFunctionPopWindow(context) {

    /**
     * 来源类型，新建时传给回调
     */
    private var source: String? = null
    /**
     * Names of the folders last passed to buildPinVo, each followed by a comma (for example
     * "A,B,"). It is replaced on every build and passed to callback.fillPointNames on confirm when
     * it is non-empty.
     */
    var folderNames: StringBuilder? = null

    /**
     * 作者id
     */
    private var authorId = 0L

    /**
     * Creator id from setup(); the default 0 makes isCreatorSelf() return false.
     */
    private var creatorId = 0L

    private lateinit var mTxtPopFavoriteTitle: TextView
    private lateinit var mImgPopFavoriteImgClose: ImageView
    private lateinit var mCustonPopFavoriteCreate: KtCustomNormalItemView
    private lateinit var mComponentRecyclerMainlist: RecyclerView
    private lateinit var mComponentRecyclerEmptyview: LinearLayout
    private lateinit var bottomLayout: View

    /**
     * Backing list shared with mAdapter, which is built on this same instance; every change is
     * pushed with setNewData(selectList) or notifyItemChanged.
     */
    lateinit var selectList: ArrayList<MyFolderViewVo>
    lateinit var mAdapter: BaseQuickAdapter<MyFolderViewVo, BaseViewHolder>

    /**
     * Stored by setup() and passed through to callback.openFolder when the create entry is tapped.
     */
    private var mode = 0
    /**
     * Id of the item being pinned; copied into every PinFromOtherVo that buildPinVo creates.
     */
    private var pinId:Long? = 0

    /**
     * Only gates the point award in pinToFolders; the pin request itself is sent whether or not
     * this is set.
     */
    private var pinEnabled = true

    /**
     * Both animations are read from BasePopWindow on each access through getters, not stored here.
     */
    companion object {
        val inAnim: TranslateAnimation
            get() = BasePopWindow.slideIn

        val outAnim: TranslateAnimation
            get() = BasePopWindow.slideOut
    }



    override fun getLayoutId(): Int {
        return R.layout.pop_feed_create_favorite
    }

    /**
     * Debounced, so rapid taps on the confirm button give one onConfirm call; the listener it
     * calls is installed later by setupBottom().
     */
    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm, object : ViewClickUtil.ClickAction {
            override fun perform() {
                confirmListener?.onConfirm()
            }
        })
    }

    /**
     * A default FavoritePopImpl is substituted when no callback was given, so the later callback?.
     * calls have a target; the views are bound after that.
     */
    override fun onInitViews() {
        if (callback == null) {
            callback = FavoritePopImpl()
        }
        bindViews()
    }

    override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(inAnim)
        return set
    }

    override fun createExitAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(outAnim)
        return set
    }


    private fun bindViews() {
        mTxtPopFavoriteTitle = mRootView.findViewById(R.id.txt_pop_favorite_title)
        mImgPopFavoriteImgClose = mRootView.findViewById(R.id.img_pop_favorite_img_close)
        mCustonPopFavoriteCreate = mRootView.findViewById(R.id.custon_pop_favorite_create)
        mComponentRecyclerMainlist = mRootView.findViewById(R.id.component_recycler_mainlist)
        mComponentRecyclerEmptyview = mRootView.findViewById(R.id.component_recycler_emptyview)
        bottomLayout = mRootView.findViewById(R.id.btn_pop_layout)

        ViewClickUtil.setOnDebouncedClickListener(mImgPopFavoriteImgClose, object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismissWithAnimation()
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(mCustonPopFavoriteCreate, object : ViewClickUtil.ClickAction {
            override fun perform() {
                createFolder()
            }
        })

        selectList = arrayListOf()
        mAdapter = MyAdapter(R.layout.item_feed_favorite_pocket, selectList)
        // Each tap flips the folder's hasPin flag in place and recounts the title. In publish mode
        // the popup then closes and returns the tapped folder at once, so only one folder is
        // chosen.
        mAdapter.setOnItemClickListener { _, _, position ->
            //切换选择状态
            if (ViewFormatUtils.sizeExceeds(selectList, position)) {
                val vo = selectList[position]
                vo.hasPin = !vo.hasPin
                mAdapter.notifyItemChanged(position)

                //更新标题中的已选数量
                updateTitle(getPinnedFolders().size)

                //发布状态单选，点击后直接关闭并返回所选分类
                if (callback?.isPublishMode() == true) {
                    dismissWithAnimation()
                    callback?.onFolderSelected(vo)
                }
            }
        }
        mComponentRecyclerMainlist.layoutManager = LinearLayoutManager(mContext)
        mComponentRecyclerMainlist.adapter = mAdapter
    }

    /**
     * 清空列表并重置标题
     */
    private fun clearSelectList() {
        // Empties the shared list, pushes it to the adapter and resets the title count to 0, but
        // only when the helper reports all three as present.
        if (ViewFormatUtils.allNotNull(selectList, mAdapter, mComponentRecyclerMainlist)) {
            selectList.clear()
            mAdapter.setNewData(selectList)
            updateTitle(0)
        }
    }

    /**
     *  Empty view
     */

    private fun showEmptyView(show: Boolean) {
        // The confirm button is hidden whenever the empty view shows, so confirm is not offered
        // while no folders are listed.
        if (show) {
            ViewUtils.showView(mComponentRecyclerEmptyview)
            ViewUtils.hideView(mConfirm)
        } else {
            ViewUtils.hideView(mComponentRecyclerEmptyview)
            ViewUtils.showView(mConfirm)
        }
    }

    /**
     * creatorId 不为0且等于当前用户
     */
    fun isCreatorSelf(): Boolean {
        return creatorId != 0L && (creatorId == UserSession.getCurrentUserId())
    }

    /**
     * authorId 不为0且等于当前用户
     */
    fun isAuthorSelf(): Boolean {
        return authorId != 0L && (authorId == UserSession.getCurrentUserId())
    }
    /**
     *  Bottom
     */
    fun setupBottom() {
        //发布模式下隐藏底部按钮，否则显示
        bottomLayout.visibility = if (callback?.isPublishMode() == true) View.GONE else View.VISIBLE

        // Pinned folders become the request. editMode is true when at least one folder id was
        // collected, so only an empty selection goes through the author and creator checks.
        // Example: folders 5 and 9 are pinned, so folderIds is [5, 9], editMode is true and the
        // checks are skipped.
        setConfirmListener(object : ConfirmListener {
            override fun onConfirm() {
                val vo = buildPinVo(getPinnedFolders())
                // buildPinVo has just replaced folderNames, so here it holds only the names of the
                // current selection.
                if (folderNames != null && !StringUtils.isEmpty(folderNames.toString())) {
                    callback?.fillPointNames(folderNames!!)
                }
                pinToFolders(vo, ViewFormatUtils.isCollectionNotEmpty(vo.folderIds))
            }
        })
    }


    /**
     * 设置收藏目标，并按类型加载分类列表
     */
    fun setup(pinId:Long?, sourceType: String?, authId: Long, creatorId:Long, mode: Int = 0, ownerId:Long = 0L) {
        this.pinId = pinId
        source = sourceType
        authorId = authId
        this.creatorId = creatorId
        this.mode = mode
        // Cleared before loading, so a reused popup does not keep the previous target's folders or
        // selected count.
        clearSelectList()

        setupBottom()

        var flow: Observable<List<MyFolderViewVo>>? = null

        //各种配置下的“新建选项”处理
        when (callback?.getMaxCount()) {
            0 -> {
                mCustonPopFavoriteCreate.setTitleTxt("新建口袋")
                flow = FeedFolderHelper.observeMyFolders(pinId)
            }
            1 -> {
                mCustonPopFavoriteCreate.setTitleTxt("新建分类")
                if (UserSession.getUserVo() == null) {
                    // Returning here skips the subscription, so with no user vo the list stays
                    // cleared.
                    return
                }
                // The create entry is shown only when UserSession.isKindergartenAdmin() is true.
                mCustonPopFavoriteCreate.visibility = if (UserSession.isKindergartenAdmin()) View.VISIBLE else View.GONE
                // A non-positive ownerId falls back to the app user id; for example, ownerId 0
                // loads the folders of UserSession.getAppUserId().
                val oid = if (ownerId <= 0) UserSession.getAppUserId() else ownerId
                flow = FeedFolderHelper.observeFoldersOfUser(oid)
            }
        }

        // A null or empty result and an error both show the empty view, but only the empty-result
        // case resets the title to 0.
        flow?.subscribe(object: ErrorHandlingSubscriber<List<MyFolderViewVo>>() {
            override fun onSuccess(t: List<MyFolderViewVo>?) {
                if (ViewFormatUtils.isCollectionNotEmpty(t)) {
                    showEmptyView(false)
                    replaceFolders(t?.toMutableList() ?: emptyList())
                } else {
                    showEmptyView(true)
                    updateTitle(0)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                showEmptyView(true)
            }
        })
    }


    /**
     * Builds a new list of the folders whose hasPin is true, in list order; it is empty when
     * nothing is pinned.
     */
    fun getPinnedFolders(): ArrayList<MyFolderViewVo> {
        var vos: ArrayList<MyFolderViewVo> = arrayListOf()
        if (ViewFormatUtils.isCollectionNotEmpty(selectList)) {
            selectList.forEachIndexed { index, folderViewVo ->
                if (folderViewVo.hasPin) {
                    vos.add(folderViewVo)
                }
            }
        }
        return vos
    }

    /**
     * A non-null title from the callback wins. Otherwise publish mode uses a fixed string, and
     * other modes format the count into pocket_select_format; for example, size 3 fills that
     * format with 3.
     */
    fun updateTitle(size: Int) {

        var title:String? = callback?.getTitle(size)
        if (title == null) {
            if (callback?.isPublishMode() == true) {
                title =  ViewFormatUtils.getStringById(R.string.publish_favoritepop_pocket_title)
            } else {
                title =  ViewFormatUtils.formatResString(ViewFormatUtils.getStringById(R.string.pocket_select_format), size)
            }
        }
        ViewUtils.setText(title, mTxtPopFavoriteTitle)
    }

    fun setPinEnabled(enabled:Boolean) {
        this.pinEnabled = enabled
    }

    /**
     * Besides returning the request, this replaces folderNames. Ids and names keep the order of
     * the given folders, and an empty selection yields an empty folderIds list rather than null.
     */
    fun buildPinVo(folders: ArrayList<MyFolderViewVo>): PinFromOtherVo {
        var pinVo = PinFromOtherVo()
        var builder = StringBuilder()
        folderNames = builder
        pinVo.pinId = pinId

        if (ViewFormatUtils.isCollectionNotEmpty(folders)) {
            val folderIds = arrayListOf<Long>()
            folders.forEachIndexed { index, folderViewVo ->
                folderIds.add(folderViewVo.id)
                //builder 为name字符串建立
                builder.append(folders[index].name)
                builder.append(",")
            }
            pinVo.folderIds = folderIds
        } else {
            pinVo.folderIds = mutableListOf()
        }

        return pinVo
    }

    /**
     * The new folder is inserted at index 0, so it shows at the top; the title count is not
     * recomputed here.
     */
    fun addFolder(folderVo: FolderVo) {
        if (ViewFormatUtils.allNotNull(mAdapter, selectList)) {
            selectList.add(0, toViewVo(folderVo))
            mAdapter.setNewData(selectList)
            showEmptyView(false)
        } else {
            showEmptyView(true)
        }
    }



    private fun replaceFolders(newList: List<MyFolderViewVo>) {
        selectList.clear()
        selectList.addAll(newList)

        //update pin status when publish mode
        if (callback?.isPublishMode() == true) {
            // In publish mode, folders whose id appears in callback.getSelectedIds() are marked
            // pinned. return@lit moves on to the next folder after the first matching id. Flags
            // are only ever set to true here, never cleared.
            var needIds = callback?.getSelectedIds()
            if (ViewFormatUtils.isCollectionNotEmpty(needIds)) {
                selectList.forEach lit@ {
                    val id = it.id
                    needIds!!.forEach { selectedId ->
                        if (id == selectedId) {
                            it.hasPin = true
                            return@lit
                        }
                    }
                }
            }
        }

        // Refreshed after the marks above, so the title count includes the preselected folders.
        mAdapter.setNewData(selectList)
        updateTitle(getPinnedFolders().size)
    }

    //FolderVo 转为列表项
    fun toViewVo(folderVo: FolderVo): MyFolderViewVo {
        // Copies the fields the list rows use; count is set to 0 instead of being copied from
        // folderVo.
        val vo = MyFolderViewVo()
        vo.id = folderVo.id
        vo.name = folderVo.name
        vo.userId = folderVo.userId
        vo.count = 0
        vo.accessControl = folderVo.accessControl
        vo.createDate = folderVo.createDate
        vo.description = folderVo.description
        vo.prcDate = folderVo.prcDate
        vo.coverImgs = folderVo.coverImgs
        vo.userVo = folderVo.userVo
        vo.displayType = folderVo.displayType
        vo.orders = folderVo.orders
        return vo
    }

    open fun createFolder() {
        callback?.openFolder(mContext as Activity, source, mode)
    }

    /**
     * Only MyFolderViewVo items are drawn. The right side depends on callback.getFavoriteType():
     * with 0, a choose or unchoose icon mirrors hasPin; with 1, an arrow is shown; any other value
     * leaves the reused row's mode and icon as they were.
     */
    inner class MyAdapter<T : Any>(layoutResId: Int, data: List<T>) :
            BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: T?) {
            if (item is MyFolderViewVo && helper != null) {
                val itemView = helper.getView<KtCustomNormalItemView>(
                        R.id.item_feed_favorite_pocket)
                itemView.setLeftIcon(R.drawable.unzip_filedir_icon_big)
                //右侧多选/具体跳转
                val hasPin = item.hasPin

                when (callback?.getFavoriteType()) {
                    0 -> {
                        //多选
                        itemView.setItemMode(2)
                        when (hasPin) {
                            true   -> itemView.setRightIcon(R.drawable.cloud_print_choose)
                            false  -> itemView.setRightIcon(R.drawable.cloud_print_unchoose)
                        }
                    }
                    1 -> {
                        //跳转
                        itemView.setItemMode(0)
                        itemView.setRightIcon(R.drawable.user_info_arrow_right)
                    }
                }

                itemView.setTitleTxt(item.name)
                val descNumber = String.format(ViewFormatUtils.getStringById(R.string.pocket_desc_number_format), item.count)
                itemView.setSubTitleTxt(descNumber)

                // Only an accessControl of exactly "PRIVATE" gets the lock drawable. The else
                // branch clears the title drawables so a recycled row does not keep a lock.
                if ("PRIVATE" == item.accessControl) {
                    itemView.setTitleDrawables(0, 0, R.drawable.img_feed_lock, 0)
                } else {
                    itemView.setTitleDrawables(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * 收藏到所选分类；editMode 为 false 时先检查作者、创建者是否为当前用户
     */
    fun pinToFolders(other: PinFromOtherVo, editMode:Boolean) {
        // When no folders were selected, the author gets a toast and the creator gets
        // callback.onDismiss(); in both cases no request is sent.
        if (!editMode) {
            if (isAuthorSelf()) {
                ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.feed_favorite_author_tips))
                return
            }
            if (isCreatorSelf()) {
                callback?.onDismiss()
                return
            }
        }

        // Runs for every request that gets past the checks above.
        KtNoviceTaskActivity.setStarNoviceDone(false)
        // Points are awarded and a PaymentInfo event is posted only when folders were selected,
        // pinning is enabled, getMaxCount() is 0 and the user is logged in. This happens before
        // the request result is known.
        if (ViewFormatUtils.isCollectionNotEmpty(other.folderIds) && pinEnabled == true) {
            when (callback?.getMaxCount()) {
                0 -> {
                    if (UserSession.isLoggedIn()) {
                        PointConfig.tryAward(mContext, PointType.PIN_OTHERS)
                        EventBus.getDefault().post(PaymentInfo())
                    }
                }
            }

        }

        // Only a true result closes the popup and reports editMode; false or null shows the
        // failure toast, and errors are left to ErrorHandlingSubscriber.
        FeedFolderHelper.pinFromOthers(other, object: ErrorHandlingSubscriber<Boolean>(){
            override fun onSuccess(t: Boolean?) {
                if (ViewFormatUtils.isNotNull(t) && t == true) {
                    dismissWithAnimation()
                    callback?.onEditModeChanged(editMode)
                } else {
                    ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.pocket_tips_fail))
                }
            }
        })

    }


}
