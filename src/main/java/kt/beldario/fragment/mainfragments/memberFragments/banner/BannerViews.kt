/*
 * Turns banner items into slider views for an image carousel: createSliders passes each item
 * through createSlider, which builds the image URL and a Bundle of extras on a KtMySliderView.
 * getCarouselType reduces the item's entityType to a short type string. The item's single entityId
 * is stored under every id key, so whichever key a reader uses for that type gets the same id.
 */
package kt.beldario.fragment.mainfragments.memberFragments.banner

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.velbemex.client.Utils.AppUtils

import app.content.type.LinkType

import kt.bean.KtCommonItemVo
import kt.widget.KtMySliderView

class BannerViews {
    companion object
    {
        // A null list gives an empty result, and the items keep their order.
        fun createSliders(context: Context,list:List<KtCommonItemVo>?):ArrayList<KtMySliderView>{
            val result= ArrayList<KtMySliderView>(list?.size?:0)
            list?.forEach {
                val view=createSlider(context,it)
                result.add(view)
            }
            return result
        }

        fun createSlider(context: Context,item:KtCommonItemVo):KtMySliderView{
            val ktMySliderView= KtMySliderView(context)
            // The width is the first value from AppUtils.getScreenSize and the height is a third
            // of it, so 1080 gives 1080 by 360.
            val imageUrl= AppUtils.getImageUrlPlain(item.coverImg,AppUtils.getScreenSize(null as Activity?)[0],AppUtils.getScreenSize(null as Activity?)[0]/3)
            val title=item.title
            val carouselType=getCarouselType(item.entityType)
            val carouselVoId=item.entityId
            // All the id values below hold the same entityId.
            val pinId=item.entityId
            val folderId=item.entityId
            val broadcastId=item.entityId
            val productId=item.entityId
            val lessonId=item.entityId
            val courseId=item.entityId
            val courseLessonId=item.entityId
            val url=item.url
            ktMySliderView.apply {
                bundle(Bundle().apply {
                    putLong("pinId",pinId)
                    putString("url",url)
                    putLong("folderId",folderId)
                    putLong("broadcastId",broadcastId)
                    putLong("productId",productId)
                    putLong("lessonId",lessonId)
                    putLong("courseId",courseId)
                    putLong("courseLessonId",courseLessonId)
                    putLong("carouselVoId",carouselVoId)
                    putString("carouselType",carouselType)
                    putString("title",title)
                    putString("coverImage",item.coverImg)
                    putLong("urlId",item.entityId)
                })
                image(imageUrl)
                setScaleType(BaseSliderView.ScaleType.Fit)
            }
            return ktMySliderView
        }

        // A null or unmatched type maps to the empty string, and that empty string goes into the
        // bundle as carouselType.
        private fun getCarouselType(s: String?): String {
            return when (s) {
                LinkType.feedType -> "feed"
                LinkType.urlType -> "url"
                LinkType.folderType -> "folder"
                LinkType.productType -> "product"
                LinkType.courseType -> "course"
                LinkType.courseLessonType -> "courseLesson"
                else -> ""
            }
        }
    }
}
