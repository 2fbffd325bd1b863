/*
 * Builds the tag grid of AllCourseFragment and loads the courses for the chosen tag. loadTags
 * fetches the recommended tags, puts allLabel first, and hands them to showCategoryTabs. Each tag
 * becomes a styled TextView that createLayoutParams places in a four-column GridLayout. A
 * debounced click highlights the tag and reloads courses from index 0. Each tag view's own tag
 * holds its index, and the parent GridLayout's tag holds the index of the highlighted child.
 * loadBanners fetches carousel sliders separately.
 */
package kt.beldario.fragment.course

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.ui.fragment.AllCourseFragment
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import kt.api.helper.CarouselHelper

/**
 * 课程tag相关信息
 */
class AllCourseTags {
    /**
     * These values are computed once, when the companion is first used, and are shared by every
     * tag view; the drawables come from the application context, not from a fragment.
     */
    companion object TagBuilder {
        private var allLabel = "全部课程"
        private val horizontalPadding = ConvertUtils.dp2px(2.0f)
        private val topPadding = ConvertUtils.dp2px(4.0f)
        private val bottomPadding = ConvertUtils.dp2px(5.0f);
        /**
         * Screen width less 45dp, split five ways; for example, a 1080px screen at density 3 gives
         * (1080 - 135) / 5 = 189px.
         */
        private val marginRight: Int = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(45.0f)) / 5
        private val defaultTagDrawable: Drawable = BPlusApplication.mContext.getResources().getDrawable(R.drawable.shape_all_course_tag_default)
        private val selectedTagDrawable: Drawable = BPlusApplication.mContext.getResources().getDrawable(R.drawable.shape_all_course_tag_select)

        /**
         * Builds the unselected look. Storing index as the view tag lets selectTag compare it with
         * the index saved on the parent.
         */
        private fun createTagView(fragment: AllCourseFragment, text: String, index: Int): TextView {
            val view = TextView(fragment.getActivity())
            view.text = text
            view.setTextColor(Color.parseColor("#333333"))
            view.setTextSize(12.0f)
            view.gravity = Gravity.CENTER
            view.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
            view.setBackground(defaultTagDrawable)
            view.setTag(index)
            return view
        }

        /**
         * tag itself is passed back to showCourses, while tagCondition is what gets queried; index
         * goes to both the request and showCourses.
         */
        fun loadCourses(fragment: AllCourseFragment, tag: String?, index: Int) {
            var tagCondition = tag
            // TextUtils.equals accepts null, so a null tag is neither mapped here nor treated as
            // empty below; it reaches findCoursesByTag as null.
            if(TextUtils.equals(tagCondition,allLabel))
                tagCondition=""
            // Only an admin asking for every tag gets findAllCourses; a non-admin choosing
            // allLabel queries findCoursesByTag with an empty string.
            if (UserSession.isAdmin() && TextUtils.equals(tagCondition,""))
                CourseRequests.findAllCourses(index, object : ErrorHandlingSubscriber<List<CourseVo>>() {
                    override fun onSuccess(result: List<CourseVo>?) {
                        try {
                            // A null result shows nothing.
                            result ?: return

                            // An exception from the cast or from showCourses is caught and
                            // ignored, so the view keeps its previous content.
                            fragment.showCourses(result as ArrayList<CourseVo>, tag, index)
                        } catch (e: Exception) {
                        }
                    }
                })
            else
                CourseRequests.findCoursesByTag(tagCondition, index, object : ErrorHandlingSubscriber<ArrayList<CourseVo>>() {
                    override fun onSuccess(courseVos: ArrayList<CourseVo>?) {
                        // This branch passes a null list straight to showCourses.
                        fragment.showCourses(courseVos, tag, index)
                    }
                })
        }

        /**
         * Before the first click, the returned view must sit in a GridLayout whose tag is an Int,
         * because selectTag casts both the parent and its tag.
         */
        fun createTag(fragment: AllCourseFragment, tag: String, index: Int): TextView {
            val tagView = createTagView(fragment, tag, index)
            ViewClickUtil.setOnDebouncedClickListener(tagView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    selectTag(tagView)
                    // The trimmed text is the query, so tapping the allLabel tag becomes an empty
                    // condition in loadCourses; the index always restarts at 0.
                    val tagContent = ViewUtils.getTextTrimmed(tagView)
                    loadCourses(fragment, tagContent, 0)
                }
            })
            return tagView
        }

        /**
         * For example, if the parent tag is 2 and view 5 is clicked, child 2 goes back to the
         * default look, view 5 turns red with the selected drawable, and the parent tag becomes 5.
         * Clicking the selected tag again changes nothing here, but loadCourses still runs.
         */
        private fun selectTag(tagView: TextView) {
            val parent = tagView.getParent() as GridLayout
            val selectTag = tagView.getTag() as Int
            val preTag = parent.getTag() as Int
            if (selectTag != preTag) {
                // reset the previously selected tag, if there is one
                if (parent.getTag() as Int >= 0 && 8 >= parent.getTag() as Int) {
                    // The stored index is used as the child position, so tag indices must match
                    // the order in which children were added.
                    parent.getChildAt(parent.getTag() as Int).setBackground(defaultTagDrawable)
                    (parent.getChildAt(parent.getTag() as Int) as TextView).setTextColor(Color.parseColor("#333333"))
                }
                tagView.setBackground(selectedTagDrawable)
                tagView.setTextColor(Color.parseColor("#E94653"))
                parent.setTag(tagView.getTag())
            }
        }

        /**
         * The result, possibly null, goes straight to addSliders.
         */
        fun loadBanners(fragment: AllCourseFragment) {
            CarouselHelper.loader.loadBanners(object : ErrorHandlingSubscriber<List<DefaultSliderView>>() {
                override fun onSuccess(result: List<DefaultSliderView>?) {
                    fragment.addSliders(result)
                }
            })
        }

        fun createLayoutParams(index: Int): GridLayout.LayoutParams {
            // Four columns, so index 5 goes to row 1, column 1. The 1.0 weights share spare space.
            val params = GridLayout.LayoutParams(GridLayout.spec(index / 4, 1.0f), GridLayout.spec(index % 4, 1.0f))
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // Only the first row (indices 0 to 3) has no top margin.
            if (index > 3)
                params.topMargin = ConvertUtils.dp2px(12.0f)
            // Indices 0 and 4 get no left margin; every other index gets 5dp.
            if (index != 0 && index != 4)
                params.leftMargin = ConvertUtils.dp2px(5.0f)
            return params
        }

        fun loadTags(fragment: AllCourseFragment) {
            CourseRequests.findRecommendTags(object : ErrorHandlingSubscriber<ArrayList<String>>() {
                override fun onSuccess(result: ArrayList<String>?) {
                    // allLabel becomes index 0, the first tag in the grid. A null result passes
                    // null to showCategoryTabs.
                    result?.add(0, allLabel)
                    val  tags = result?.toTypedArray()
                    fragment.showCategoryTabs(tags)
                }
            })
        }
    }


}
