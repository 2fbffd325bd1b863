/*
 * Maps an integer popup kind (0, 1 or 2) to a concrete popup class, a layout resource and a set of
 * default texts, and defines the abstract base those popup classes extend. A caller picks a kind
 * from the typeX accessors, builds the popup with create or the two-argument createStyle, inflates
 * the layout from getLayoutRes and takes the texts from getStyleData, which end up in style.
 * Concrete popups then implement bindView and dismiss. Outside 0..2 the three lookups disagree:
 * the popup falls back to RedeemCodePopup, but the layout is 0 and the texts are null.
 */
package app.feed.popup

import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import feed.menu.BottomDialogPopup
import feed.menu.FullButtonsPopup
import feed.menu.RedeemCodePopup
import app.draft2.AppConfig
import kt.base.callback.ItemCallback

/**
 * viewer and position are passed through unchanged from createStyle, so position holds the kind
 * the popup was created for, including an unknown one.
 */
abstract class PopupStyle(val viewer: ItemCallback?, val position: Int) {

    /** The kindergarten pops of the member-info flow: their layouts, and which style each pop uses. */
    object PopupUtils {
        /**
         * Returns the layout resource id from getLayoutRes, not a style; unknown kinds give 0.
         */
        fun styleFor(kind: Int): Int = getLayoutRes(kind)

        /** The pop after the info is completed: the review notice. */
        fun defaultCompleteKind(): Int = typeReview

        /** The pop after an application is submitted. */
        fun defaultSubmitKind(): Int = typeApplied
    }

    companion object StyleFactory {

        /**
         * Kinds are plain ints and these constants are private, so code outside the factory must
         * compare against typeInput, typeApplied and typeReview.
         */
        private val TYPE_INPUT=0
        private val TYPE_APPLIED=1
        private val TYPE_REVIEW=2

        val typeInput: Int
            get() = TYPE_INPUT

        val typeApplied: Int
            get() =  TYPE_APPLIED

        val typeReview: Int
            get() = TYPE_REVIEW

        /** Callers reach these as PopupStyle.FACTORY.x too. */
        val FACTORY get() = this

        /**
         * Same result as the two-argument createStyle. The one-argument createStyle overload
         * returns StyleData texts instead of a popup.
         */
        fun create(position: Int, viewer: ItemCallback?): PopupStyle = createStyle(position, viewer)

        /** The default texts of the style at position (see getStyleData). */
        fun createStyle(position: Int): StyleData? = getStyleData(position)

        /**
         * Example: position 2 gives FullButtonsPopup(viewer, 2). Position 7 gives
         * RedeemCodePopup(viewer, 7), which keeps 7 as its position.
         */
        fun createStyle(position:Int,viewer: ItemCallback?):PopupStyle{

            return when(position){
                typeInput -> RedeemCodePopup(viewer, position)
                typeApplied -> BottomDialogPopup(viewer, position)
                typeReview -> FullButtonsPopup(viewer, position)
                else ->RedeemCodePopup(viewer, position)
            }

        }

        /**
         * Kinds 1 and 2 share one layout. Any other kind returns 0, which is never a valid Android
         * resource id.
         */
        fun getLayoutRes(position:Int):Int{
            return when(position){
                typeInput -> R.layout.pop_kindergarten_input
                typeApplied,typeReview -> R.layout.pop_kindergarten_already_apply
                else ->0
            }
        }

        /**
         * StyleData arguments are in the order title, desc, leftBtnStr, rightBtnStr, edtHint,
         * edtUpper. A new object is built on each call, and kinds outside 0..2 get null.
         */
        fun getStyleData(position:Int):StyleData?{
             if(position==this.typeInput){
                // The input kind has no title or description, two buttons and an edit hint, and it
                // is the only kind with edtUpper true.
                return StyleData("","",
                        ViewFormatUtils.getString(R.string.main_cancel),
                        ViewFormatUtils.getString(R.string.pop_btn_change),ViewFormatUtils.getString(R.string.kg_pop_redeemcode_hint),true)
            }else if(position==this.typeApplied){
                // This condition is checked on every call, so the texts for kind 1 can change
                // between calls. This branch uses inline literals rather than string resources,
                // and its description embeds a value read from AppConfig, with a fallback default.
                if(AppUtils.isSarsInProgress()) {
                    return StyleData("提交成功，重要提示：",
                            "申请处理时间不超过24小时。请尽快添加口袋专员微信“" + AppConfig.factory.getConfig("new_sars_vip_wx","service_account_01").value + "”，开通进度第一时间通知您！"
                            , "", "已复制昵称，请去微信粘贴搜索", "", false)
                }else {
                    // No left button and no hint, so only the right confirm button has text.
                    return StyleData(ViewFormatUtils.getString(R.string.kg_pop_maintitle_1),
                            ViewFormatUtils.getString(R.string.kg_pop_subtitle_1), "",
                            ViewFormatUtils.getString(R.string.order_point_confirm), "", false)
                }
            }else if(position==this.typeReview){
                // The review kind fills both buttons but no edit hint.
                return StyleData(ViewFormatUtils.getString(R.string.kg_pop_maintitle_2),
                        ViewFormatUtils.getString(R.string.kg_pop_subtitle_2),
                        ViewFormatUtils.getString(R.string.pop_btn_check),
                        ViewFormatUtils.getString(R.string.pop_btn_confirm),"",false)
            }
            return null
        }

    }

    /**
     * The texts of the pop; the pop that shows it assigns them.
     */
    var style: StyleData?=null

    /**
     * Each subclass returned by createStyle implements this to fill the given root view.
     */
    public abstract fun bindView(rootView:View)

    public abstract fun dismiss()

    /**
     * Every field has a default, and the string fields accept null. equals and hashCode below
     * compare all six fields by value, so two separately built texts for the same kind compare
     * equal.
     */
    class StyleData(val title: String? = "", val desc: String? = "",
                    val leftBtnStr: String? = "", val rightBtnStr: String? = "", val edtHint: String? = "",
                    val edtUpper: Boolean = false) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StyleData) return false

            return title == other.title &&
                    desc == other.desc &&
                    leftBtnStr == other.leftBtnStr &&
                    rightBtnStr == other.rightBtnStr &&
                    edtHint == other.edtHint &&
                    edtUpper == other.edtUpper
        }

        override fun hashCode(): Int {
            // Null fields contribute 0. Example: all strings null and edtUpper true gives
            // ((((0*31+0)*31+0)*31+0)*31+0)*31+1 = 1.
            var result = title?.hashCode() ?: 0
            result = 31 * result + (desc?.hashCode() ?: 0)
            result = 31 * result + (leftBtnStr?.hashCode() ?: 0)
            result = 31 * result + (rightBtnStr?.hashCode() ?: 0)
            result = 31 * result + (edtHint?.hashCode() ?: 0)
            result = 31 * result + (if (edtUpper) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "MyStyleData(title=$title, desc=$desc, leftBtnStr=$leftBtnStr, rightBtnStr=$rightBtnStr, edtHint=$edtHint, edtUpper=$edtUpper)"
        }


    }

}
