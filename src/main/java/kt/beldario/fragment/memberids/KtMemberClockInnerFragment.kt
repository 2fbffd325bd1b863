/*
 * Shows a list of clock-in entries as a scrollable child of a header-scroll layout, with rows
 * built from fixed text. onPrepare reads the "pos" argument into position, and createDataSource
 * uses it to fill six rows or to show the empty view instead. Each row goes through the
 * companion's bindItem, which fills the header views and then calls fillPublicDetailByData for the
 * title click, media grid, counters and a nested comment list. The companion functions take the
 * Context and holder as parameters, so they run without a fragment instance. Views are looked up
 * through a per-fragment cache that onDestroyView empties.
 */
package kt.beldario.fragment.memberids

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FileVo
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.fragment.publish.KtPublishActivityRecordFragment

/**
 * Clock-in list page. Rows are plain strings bound by bindItem, and the data is filled locally
 * instead of coming from a Subscription.
 */
class KtMemberClockInnerFragment:SimpleRecyclerViewBaseFragment<String>(),HeaderScrollHelper.ScrollableContainer {




    override fun initViews() {
        super.initViews()
        // Runs after the base views are set up; a null callback is skipped.
        callback?.invoke()
    }

    /**
     * Held only on this instance and not in the arguments Bundle, so a fragment rebuilt from its
     * arguments starts with null here.
     */
    var callback:(()->Unit)?=null

    override fun convertItem(helper: BaseViewHolder, bean: String) {
        bindItem(mContext,helper,bean)
    }

    /**
     * Reads position, so it depends on onPrepare having run first; with the default 0 the empty
     * view would be shown.
     */
    override fun createDataSource(): Subscription? {

        // Clearing first keeps repeated calls from stacking rows, and on pages other than 1 it
        // leaves the list empty.
        items?.clear()

        if (position==1){

            ViewUtils.hideView(emptyView)
            // The range 0..5 is inclusive, so page 1 gets six empty-string rows.
            for (i in 0..5){
                items?.add("")
            }
        }else{
            ViewUtils.showView(emptyView)
            emptyView?.findViewById<TextView>(R.id.mTxtEmpty)?.text="提交作业后，就可以查看大家的打卡作业了"
        }

        // Runs on both branches, so a cleared list is redrawn as well.
        adapter?.notifyDataSetChanged()

        // No Subscription is created because nothing is loaded asynchronously.
        return null
    }

    override fun getScrollableView(): View? {
        // The nullable cast gives null when the view is missing but throws if the id belongs to a
        // view that isn't a RecyclerView.
        return findViewCached(R.id.recyclerView) as RecyclerView?
    }

    override fun onPrepare() {
        super.onPrepare()
        // Throws when the fragment has no arguments; a Bundle without "pos" gives 0.
        position = arguments!!.getInt("pos")
    }

    override fun onAdapterReady() {
    }

    override fun getItemLayoutRes(): Int {
       return R.layout.item_member_clock_kg
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.component_public_empty_bgrect_txt
    }

    private var position:Int = 0

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    companion object {
        fun newInstance(title: String, b: Bundle? = null,position:Int,callback:(()->Unit)? = null): KtMemberClockInnerFragment {

            // A caller's Bundle is written to in place, so existing "tag" or "pos" keys in it are
            // overwritten.
            var bundle = b
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString("tag", title)
            bundle.putInt("pos",position)

            val ins = KtMemberClockInnerFragment()

            // The callback is assigned before arguments are set and is invoked later from
            // initViews.
            ins.callback = callback

            ins.setArguments(bundle)
            return ins
        }

        /**
         * s and ownerIsTeacher are passed unchanged to fillPublicDetailByData, with ownerIsTeacher
         * becoming canPraise.
         */
        fun bindItem(mContext: Context, helper: BaseViewHolder, s: String?,ownerIsTeacher:Boolean=true) {

            val iv = helper.getView<ImageView>(R.id.mImgExcellent)

            val iv2 = helper.getView<ImageView>(R.id.mImgHead)


            iv2.setImageResource(R.drawable.chat_default_user_avatar)

            helper.setText(R.id.mTxtName, "location" + " | " + "name")
            helper.setText(R.id.mTxtDate, "time")

            fillPublicDetailByData(helper,s,mContext,ownerIsTeacher)
        }

        fun fillPublicDetailByData(holder: BaseViewHolder, ent:String?, mContext: Context,canPraise:Boolean) {

            holder.setText(R.id.mTxtTitle, "content")

            // Each bind sets a new listener, replacing the one left by a recycled row.
            holder.getView<View>(R.id.mTxtTitle).setOnClickListener {
                KtMemberIdsMoreAct.open(mContext,KtMemberIdsMoreAct.clockCommentCode)
            }

            // Passes null as the media list, so the grid contents depend on how fromFileVos
            // handles null.
            setupMediaView(mContext,holder.getView<SelectMediaView>(R.id.jdMediaView),null)


            val mTxtCommentNum = holder.getView<TextView>(R.id.mTxtCommentCount)
            val mTxtLikeNum = holder.getView<TextView>(R.id.mTxtLikeCount)
            val dashView1 = holder.getView<View>(R.id.dashView1)
            val dashView2 = holder.getView<View>(R.id.dashView2)
            val mTxtPraise = holder.getView<TextView>(R.id.mTxtPraise)
            val mTxtMoreComment = holder.getView<TextView>(R.id.mTxtMoreComment)

            mTxtCommentNum.text =  "0"
            mTxtCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_comment,0,0,0)
            mTxtLikeNum.text = "0"
            mTxtLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_unlike,0,0,0)


            ViewUtils.showView(dashView1)
            ViewUtils.showView(dashView2)

            mTxtPraise.text = "已赞：小王爸爸，小李妈妈，李伟爸爸"

            // The three strings only set the comment row count; their text is not shown.
            fillCommentRecyclerViewByData(mContext,holder.getView<RecyclerView>(R.id.mCommentRecyclerView),listOf("test1","test2","test3"))

        }

        fun setupMediaView(mContext: Context,jdMediaView: SelectMediaView?,mediaFiles:List<FileVo>?){
            jdMediaView?.let {
                it.visibility = View.VISIBLE
                it?.mediaCallBack = object:SelectMediaView.MediaCallBack{
                    override fun loadImage(url: String?, view: ImageView?) {
                        ImageLoader.load(mContext, url, view)
                    }

                    override fun onAppendClick(mimeType: String?) {
                    }

                    override fun onMediaItemClick(parent: SelectMediaView?, entity: FileSelectVo, position: Int) {
                        // The comparison is exact and case-sensitive, so any other spelling of the
                        // type falls through to the photo branch.
                        if(entity.fileType=="VIDEO") {
                            KtMemberIdsMoreAct.open(mContext,KtMemberIdsMoreAct.simpleVideoCode,entity)
                        } else{
                            // The path list is built from every item currently in the media view,
                            // and position is the index of the tapped item.
                            val pathList =KtPublishActivityRecordFragment.factory.toPathList(jdMediaView?.mediaDatas)
                            if(ViewFormatUtils.isNotEmpty(pathList)){
                                // Opens only when at least one path exists.
                                PhotoViewPagerActivity.open(mContext, pathList,position,"online")
                            }
                        }
                    }
                }
                // Set after the callback so loadImage is in place when the view draws its items.
                it.setAllMediaDatas(KtPublishActivityRecordFragment.factory.fromFileVos(mediaFiles))
            }
        }


        fun fillCommentRecyclerViewByData(mContext: Context,recyclerView:RecyclerView,dataList:List<String>?){

            // A new layout manager and adapter are created on every bind, replacing whatever a
            // recycled row held.
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            // Copies into a list owned by the adapter; null or empty input leaves it empty, giving
            // zero comment rows.
            var innerList = ArrayList<String>()
            if(ViewFormatUtils.isNotEmpty(dataList))  innerList.addAll(dataList!!)

            recyclerView.adapter = object: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_member_clock_comment_content,innerList) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    if (helper != null) {

                        val view = helper.getView<TextView>(R.id.mTxtCommentContent)

                        // Sample comments for the first three rows
                        val contentStr = when(helper.layoutPosition){
                            0->{
                                SpanUtils().append("小新（助教点评）：").apply {
                                    setForegroundColor(ViewFormatUtils.getColor(R.color.common_gold))
                                    append("孩子们真的好可爱")
                                }.create()
                            }
                            1->{
                                SpanUtils().append("小新：").apply {
                                    setBold()
                                    append("孩子们真的好可爱")
                                }.create()
                            }
                            // "老方" and "小新: " come out bold, while "回复" and the reply text stay
                            // plain.
                            2->{
                                SpanUtils().append("老方").apply {
                                    setBold()
                                    append("回复")
                                    append("小新: ")
                                    setBold()
                                    append("是的，赞同")
                                }.create()
                            }
                            else->{
                                // Rows from index 3 on get null text, which also clears anything
                                // left from recycling.
                                null
                            }
                        }

                        view.text =contentStr
                    }

                }

            }

        }
    }

  private  var viewCache43: HashMap<Int, View?>? = null
  /**
   * Creates the map lazily on first use and returns null without caching when the fragment has no
   * root view yet.
   */
  override fun findViewCached(id: Int): View? {
        if (viewCache43 == null) {
            viewCache43 = HashMap<Int,View?>()
        }
        var view = viewCache43?.get(id)
        // An id not found in the layout is stored as null, so each later call searches the
        // hierarchy again.
        if (view == null) {
            val vv = getView() ?: return null
            view = vv.findViewById<View>(id)
            viewCache43?.set(id, view)
        }
        return view
    }
  override fun clearViewCache() {
        viewCache43?.let {
            it.clear()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a rebuilt view from getting references into the destroyed
        // hierarchy.
        clearViewCache()
    }

}
