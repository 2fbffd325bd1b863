/*
 * Shows course tags as a three-column grid filter popup in which each tag group is a full-width
 * row followed by its tags, lets the user pick one tag per group, and hands the picked tags to the
 * listener when confirm is tapped. loadData flattens the groups into dataList. onItemClicked and
 * restoreSelection keep a single checked tag per group. The confirm button gathers the checked
 * tags into selectedTags and then notifies the listener.
 */
package kt.widget.pop.filter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.request.CourseRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.text.CheckTextFlexWrapper
import kt.bean.MyCourseTagVo

class CourseTagPop(context: Context, resultInvoke: FilterRecyclerPop.OnSelectListener<ArrayList<MyCourseTagVo>>?) : FilterRecyclerPop<MyCourseTagVo, ArrayList<MyCourseTagVo>>(context,resultInvoke) {

    override fun getSelectedItems(): ArrayList<MyCourseTagVo>? {
        return selectedTags
    }
    /**
     * Holds the last confirmed tags. The listener receives this same list object, so the next
     * confirm clears and refills it. restoreSelection reads it to re-check items.
     */
    var selectedTags=ArrayList<MyCourseTagVo>()
        private set

    // Collects the checked tags, leaving out the "全部" (all) entries
    private fun collectSelectedTags(){
        selectedTags.clear()
        // Relies on setupRecyclerView having created dataList. Checked items named 全部 are left
        // out, so choosing the all entry in every group gives an empty list.
        dataList!!.forEach {
            if(it.isCheck&&it.name!="全部"){
                selectedTags.add(it)
            }
        }
    }

    override fun setupBottomButtons() {
        bottomLayout?.visibility = View.VISIBLE
        var cancelButton=cancelButton
        var confirmButton=confirmButton
        ViewUtils.setText("取消", cancelButton)
        ViewUtils.setText("确认", confirmButton)
        cancelButton?.also {
            it.setOnClickListener {
                // Closes without touching selectedTags, so the previously confirmed tags stay in
                // place.
                dismissWithAnimation()
            }
        }

        confirmButton?.also {
            it.setOnClickListener {
                // With no loaded tags the click does nothing and the popup stays open.
                if(ViewFormatUtils.isNotEmpty(dataList)){
                    collectSelectedTags()
                    dismissWithAnimation()
                    // Sends tagType with a position of -1 and the whole list; dismissWithAnimation
                    // has already been called by the time the listener runs.
                    listener?.onSelected(getFilterType(),-1,selectedTags)
                }
            }
        }
    }

    override fun setupRecyclerView() {
        dataList = ArrayList()
        recyclerView?.layoutManager=GridLayoutManager(context,3)
        adapter = MyAdapter(getItemLayoutId(),dataList)
        // Span size is the item's itemType, so in the three-column grid an itemType 3 group row
        // fills the line while itemType 1 tags sit three to a row. Positions past the end of
        // dataList also take the full width.
        adapter?.setSpanSizeLookup(BaseQuickAdapter.SpanSizeLookup { _, i ->
            if(i<(dataList?.size?:0)){
                dataList!![i].itemType
            }else 3
        })
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
        recyclerView?.adapter = adapter
    }

    override fun restoreSelection() {
        if(ViewFormatUtils.isNotEmpty(dataList)){
            // Starts from the all state, then re-checks every item whose name matches a saved tag,
            // clearing its group siblings first. Matching is by name only, so a tag with the same
            // name in another group is checked too.
            resetSelection()
            if(ViewFormatUtils.isNotEmpty(selectedTags)){
                dataList!!.forEach { itemVo->
                    if(selectedTags.any { it.name==itemVo.name }){
                        if(itemVo.parentVo!=null){
                            itemVo.parentVo!!.tags!!.forEach {
                                it.isCheck=false
                            }
                        }
                        itemVo.isCheck=true
                    }
                }
            }
            // Redraws even when no tags were saved, so the reset to 全部 becomes visible.
            adapter?.notifyDataSetChanged()
        }
    }

    // Checks only the "全部" (all) entries
    open fun resetSelection() {
        if(ViewFormatUtils.isNotEmpty(dataList)){
            dataList!!.forEach {
                // Every item, group rows included, is checked exactly when its name is 全部, so each
                // group falls back to its all entry if it has one.
                it.isCheck="全部"==(it.name)
            }
        }
    }

    companion object

    /**
     * Sent as the type argument to the listener; here it is tagType, which is 1.
     */
    open fun getFilterType(): Int = FilterRecyclerPop.tagType

    override fun loadData() {
        CourseRequests.getMyCourseTags(object : ErrorHandlingSubscriber<List<MyCourseTagVo>>(){
            override fun onSuccess(myCourseTagVoList: List<MyCourseTagVo>?) {
                if(myCourseTagVoList!=null){
                    // Rebuilds the flat list in order, with each group row followed directly by
                    // its tags: group A with tags x and y gives A, x, y. A null response leaves
                    // the current list unchanged.
                    dataList?.clear()
                    myCourseTagVoList.forEach{
                        dataList?.add(it)
                        if(ViewFormatUtils.isNotEmpty(it.tags)){
                            dataList?.addAll(it.tags!!)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onItemClicked(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        if(position<(dataList?.size?:0)){
            var currentItem=dataList!![position]
            // Only itemType 1 items react, so clicking a group row does nothing. A tag without
            // parentVo, or whose group has no tags, is not checked, though the grid still redraws.
            if(currentItem.itemType==1){
                if(currentItem.parentVo!=null){
                    val tags=currentItem.parentVo!!.tags
                    if(ViewFormatUtils.isNotEmpty(tags)){
                        // Unchecks the whole group and then checks the clicked tag, so each group
                        // is single choice and clicking an already checked tag keeps it checked.
                        tags!!.forEach {
                            it.isCheck=false
                        }
                        currentItem.isCheck=true
                    }
                }
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun bindItem(helper: BaseViewHolder, item: MyCourseTagVo) {
        var checkTextFlexWrapper=helper.getView<CheckTextFlexWrapper>(R.id.ctext_content)
        checkTextFlexWrapper.isChecked=item.isChecked
        checkTextFlexWrapper.text=item.name
        // Group rows use the normal mode with default margins. Tags use the selected mode, and a
        // tag inside a group gets its margins from applyMargins with its innerIndex, the grid's
        // column count 3, and 16dp and 12dp.
        if(item.itemType==3){
            checkTextFlexWrapper.setMode(CheckTextFlexWrapper.NormalMode)
            checkTextFlexWrapper.applyMargins()
        }else{
            checkTextFlexWrapper.setMode(CheckTextFlexWrapper.SelectedMode)
            if(item.parentVo!=null){
                checkTextFlexWrapper.applyMargins(item.innerIndex,3, ConvertUtils.dp2px(16.0f), ConvertUtils.dp2px(12.0f))
            }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.component_check_text
    }

}
