/*
 * Drives a multi-type list in which the itemType of each MultiItemEntity selects one of seven
 * registered layouts. The init block links six local type constants and the shared title-bar code
 * from KtMemberIdsPageAdapter to their layouts, and convert sends each holder by its view type to
 * a per-type method. The title-bar branch and the kg branch fill their rows with fixed content
 * without reading the item.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import kt.beldario.fragment.memberids.KtMemberClockInnerFragment

/**
 * The items must report an itemType registered in init for convert to reach a branch.
 */
class KtMemberClockAdapter<T : MultiItemEntity>(list: MutableList<T>?) :
        BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {


    /**
     * Only the first five types have getters; emptyTextType is used only inside this class.
     */
    companion object {

        /**
         * View types 0–5 share this adapter with KtMemberIdsPageAdapter.titleBarCode(), so none
         * of them may equal that value.
         */
        const val headerSelectType = 0
        const val headerWeekType = 1
        const val extraReadsType = 2
        const val submitHomeworkType = 3
        const val kgType = 4
        const val emptyTextType = 5

        fun getHeaderSelectType(): Int {
            return headerSelectType
        }

        fun getHeaderWeekType(): Int {
            return headerWeekType
        }

        fun getExtraReadsType(): Int {
            return extraReadsType
        }

        fun getSubmitHomeworkType(): Int = submitHomeworkType

        fun getKgType(): Int = kgType

    }

    init {
        addItemType(headerSelectType, R.layout.item_member_clock_header_select)
        addItemType(headerWeekType, R.layout.item_member_clock_header_week)
        addItemType(extraReadsType, R.layout.item_member_clock_extra_reads)
        addItemType(submitHomeworkType, R.layout.item_member_clock_submit_homework)
        addItemType(kgType, R.layout.item_member_clock_kg)
        addItemType(emptyTextType, R.layout.component_public_empty_txt_padding)

        // The title-bar type is taken from KtMemberIdsPageAdapter so that both adapters use the
        // same code for this row. Without this line, the matching convert branch would have no
        // layout.
        addItemType(KtMemberIdsPageAdapter.titleBarCode(), R.layout.item_memberids_normal_titlebar)
    }

    override fun convert(holder: BaseViewHolder?, item: T) {
        // A null holder gives a null type that matches no branch, so every branch runs with a
        // non-null holder.
        when (holder?.itemViewType) {
            headerSelectType -> {
                convertHeaderSelect(holder!!, item)
            }
            headerWeekType -> {
                convertHeaderWeek(holder!!, item)
            }
            extraReadsType -> {
                convertExtraReads(holder!!, item)
            }
            submitHomeworkType -> {
                convertSubmitHomework(holder!!, item)
            }
            kgType -> {
                convertKg(holder!!, item)
            }
            emptyTextType -> {
                handleEmptyText(holder!!, item)
            }
            // Branches are matched in order. If titleBarCode() returned a value from 0 to 5, the
            // earlier branch would handle the row and this one would never run.
            KtMemberIdsPageAdapter.titleBarCode() -> {
                setupTitleBar(holder!!, item)
            }
        }
    }

    /**
     * Every title row gets the same look: a white background, no top margin, the text "title", an
     * empty subtitle and a hidden more button.
     */
    fun setupTitleBar(helper: BaseViewHolder, item: T) {
        val titleRoot = helper.getView<View>(R.id.item_title_root)
        titleRoot.setBackgroundResource(R.color.white)
        // The cast assumes the parent gives margin layout params and throws a ClassCastException
        // otherwise. Assigning the params back makes the view request a new layout with the zero
        // margin.
        val layoutParams = titleRoot.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 0
        titleRoot.layoutParams = layoutParams
        helper.setText(R.id.item_titlebar_title, "title")
        helper.setText(R.id.item_titlebar_subtitle, "")
        ViewUtils.hideView(helper.getView<View>(R.id.item_titlebar_more))
    }

    /**
     * The item is not passed on; bindItem receives null in its place.
     */
    fun convertKg(helper: BaseViewHolder, item: T) {
        KtMemberClockInnerFragment.bindItem(mContext, helper, null)
    }

    private fun handleEmptyText(holder: BaseViewHolder, entity: T) {

    }

    fun convertExtraReads(helper: BaseViewHolder, item: T) {

    }

    fun convertHeaderSelect(helper: BaseViewHolder, item: T) {

    }

    fun convertSubmitHomework(helper: BaseViewHolder, item: T) {

    }

    fun convertHeaderWeek(helper: BaseViewHolder, item: T) {

    }
}
