/*
 * Builds the tag buttons for the e-material screen, lays them out four to a row in a GridLayout,
 * and loads tag names, tag-filtered materials and member discount products into the calling
 * activities. Each tag view's tag holds its own index, and the grid's tag holds the index of the
 * selected child. Selection styling therefore relies on each tag id matching the view's position
 * in the grid. Clicking a tag restyles the selection and then loads page 0 of that tag's
 * materials.
 */
package kt.beldario.activity.helper

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.api.helper.EMaterialHelper
import kt.api.helper.MemberDiscountHelper
import kt.api.helper.TagTreeHelper
import kt.bean.KtEMaterialViewVo
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.memberarea.KtEMaterialActivity
import kt.beldario.activity.memberarea.KtMDisProductActivity

class CourseTagHelper {
    companion object TagViewFactory {
        /**
         * Computed once at class load: screen width minus ConvertUtils.dp2px(45f), split five ways.
         */
        private val  tagWidth = (ScreenUtil.getRealScreenWidth()- ConvertUtils.dp2px(45f)) / 5
        /**
         * Padding sizes are converted to pixels once, when the companion loads.
         */
        private val  bottomPadding = ConvertUtils.dp2px(2f)
        private val  topPadding= ConvertUtils.dp2px(4f)
        private val  horizontalPadding = ConvertUtils.dp2px(5f)
        /**
         * Each access to these two properties creates a new Drawable, so no tag view shares one.
         */
        private val  defaultTagDrawable get() =
            BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_all_course_tag_default)
        private val  selectedTagDrawable get() =
            BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_all_course_tag_select)

        /**
         * Every tag starts in the unselected style. The tag id stored on the view is read back
         * later by updateSelectedTag.
         */
        private fun createTagView(act:KtEMaterialActivity, title:String, tagId:Int): TextView {
            val v = TextView(act)
            v.text = title
            v.setTextColor(Color.parseColor("#333333"))
            v.textSize = 12f
            v.gravity = Gravity.CENTER
            v.setPadding(bottomPadding, topPadding, bottomPadding, horizontalPadding)
            v.background = defaultTagDrawable

            v.tag = tagId
            return v
        }
        /**
         * Index i maps to row i/4 and column i%4. For i = 5 that is row 1, column 1, with a 12dp
         * top margin because it is past the first row and a 5dp left margin.
         */
        fun createGridParams(i:Int):GridLayout.LayoutParams {
            val rowSpec = GridLayout.spec(i/4, 1f)
            val columnSpec = GridLayout.spec(i%4, 1f)
            val params = GridLayout.LayoutParams(rowSpec, columnSpec)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT

            if (i > 3) {
                params.topMargin = ConvertUtils.dp2px(12f)
            }
            // Indices 0 and 4 start a row, so they get no left gap.
            if (i != 0 && i != 4) {
                params.leftMargin = ConvertUtils.dp2px(5f)
            }
            return params
        }

        fun createSelectableTag(act:KtEMaterialActivity, title:String, tagId:Int): TextView {
            val view = this.createTagView(act,title,tagId)
            ViewClickUtil.setOnDebouncedClickListener(view, object: ViewClickUtil.ClickAction {
                override fun perform() {
                    updateSelectedTag(view)
                    // The loader gets the view's displayed text, not its tag id. It always asks
                    // for page 0, even when the tapped tag was already selected.
                    loadMaterialTags(act, ViewUtils.getText(view),0)
                }
            })
            return view
        }

        private fun updateSelectedTag(view: TextView) {
            // The view must sit directly in a GridLayout whose tag is an Int; otherwise these
            // casts throw.
            val parent = view.parent as GridLayout
            if (view.tag as Int != parent.tag as Int) {
                // Only a stored index from 0 to 8 is reset to the default look. A stored index
                // outside that range, such as a negative one, clears nothing.
                if (parent.tag as Int >= 0&&8>=parent.tag as Int){
                      ( parent.getChildAt(parent.tag as Int ))
                        .background = defaultTagDrawable
                  ( parent.getChildAt(parent.tag as Int ) as TextView)
                        .setTextColor(Color.parseColor("#333333"))
                }
                view.background= selectedTagDrawable
                view.setTextColor(Color.parseColor("#E94653"))
                // Stores the new selection's index so that the next click can reset this view.
                parent.tag = view.getTag()
            }
        }

        fun loadTagNames(act: KtEMaterialActivity) {
            TagTreeHelper.loadEmaterialTagNames(object: ErrorHandlingSubscriber<Array<String>>() {
                override fun onSuccess(data: Array<String>) {
                    act.setupTags(data)
                }
            })
        }

        fun loadMaterialTags(act: KtEMaterialActivity, tag:String, page:Int) {
            EMaterialHelper.loadByTag(tag,page,object:ErrorHandlingSubscriber<List<KtEMaterialViewVo>>(){
                override fun onSuccess(data: List<KtEMaterialViewVo>) {
                    // The tag and page from the request are handed back along with the results,
                    // copied into a mutable list.
                    act. addDataForTag(tag,data.toMutableList(),page)
                }
            })
        }
        fun loadDiscountProducts(act:KtMDisProductActivity,page:Int){
            MemberDiscountHelper.loadDiscountProducts(page,object:ErrorHandlingSubscriber<ArrayList<KtMemberDiscountProductViewVo>>(){
                override fun onSuccess(data: ArrayList<KtMemberDiscountProductViewVo>?) {
                    // A null product list is ignored, leaving the activity unchanged.
                    data?.let {
                        act. addData(it,page)
                    }
                }
            })
        }

    }
}
