/*
 * Loads tag trees from TagTreeAPI by usage (feed publishing, group feeds and e-materials) and
 * hands them to ErrorHandlingSubscriber callers after ViewClickUtil.ioToMainTransformer. The
 * e-material call also flattens the tree list into an array of names headed by "全部", using
 * NamedTagFilter to drop unnamed entries.
 */
package kt.api.helper

import android.text.TextUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ActivityZhengxuanAPI
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.TagTreeAPI
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage

class TagTreeHelper {
    companion object {
        private val api = ApiClient.getRetrofit().create(TagTreeAPI::class.java)
        private val activityApi=ApiClient.getRetrofit().create(ActivityZhengxuanAPI::class.java);

        fun loadTagTree(observer: ErrorHandlingSubscriber<ArrayList<TagTreeVo>>): rx.Subscription {
            return api
                    .loadRecommendTreeByUsage(TagUsage.FEED_PUBLISH_V3)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(object : rx.functions.Action1<ArrayList<TagTreeVo>>{
                        // Only a non-null, non-empty list reaches observer.onSuccess; otherwise
                        // the observer hears nothing. Errors go to observer.onError.
                        override fun call(list: ArrayList<TagTreeVo>?) {
                            if(list!=null && !list.isEmpty()){
                                observer.onSuccess(list)
                            }
                        }
                    },object: rx.functions.Action1<Throwable>{
                        override fun call(t: Throwable?) {
                            observer.onError(t)
                        }
                    })
        }

        fun loadGroupTags(observer: ErrorHandlingSubscriber<List<TagTreeVo>>): rx.Subscription{
            return api
                    .loadRecommendTreeByUsage(TagUsage.GROUP_FEED)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * map is applied after the transformer, so the name conversion runs downstream of it
         * rather than on the request side.
         */
        fun loadEmaterialTagNames(observer: ErrorHandlingSubscriber<Array<String>>): rx.Subscription{
            return api
                    .loadRecommendTreeByUsage(TagUsage.EMATERIAL)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .map(AllTagNamesMapper)
                    .subscribe(observer)
        }


        private object NamedTagFilter : Function1<TagTreeVo?, Boolean> {
            override fun invoke(p1: TagTreeVo?): Boolean {
                return isNamed(p1)
            }

            /**
             * Rejects null entries and names that TextUtils.isEmpty treats as empty, so the
             * it.name!! in AllTagNamesMapper cannot fail.
             */
            private fun isNamed(tagTreeVo:TagTreeVo?):Boolean{
                return tagTreeVo != null&&!TextUtils.isEmpty(tagTreeVo.name)
            }
        }

        // "全部" first, then every named tag
        private object AllTagNamesMapper : rx.functions.Func1<ArrayList<TagTreeVo>, Array<String>>{
            /**
             * Each plus copies the array and grows it by one. For example, the names Math, an
             * empty name and Art give [全部, Math, Art]. A null list throws at p1!!, and map reports
             * that to the subscriber's onError.
             */
            override fun call(p1: ArrayList<TagTreeVo>?): Array<String> {
                var array = Array<String>(0, { "" })
                array = array.plus("全部")
                p1!!.asSequence()
                        .filter(NamedTagFilter)
                        .forEach{
                            array = array.plus(it.name!!)
                        }

                return array
            }
        }

    }
}
