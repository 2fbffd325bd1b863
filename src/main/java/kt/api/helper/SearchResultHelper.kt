/*
 * Runs member search requests and hands results to screens through ErrorHandlingSubscriber.
 * Material results go to the observer unchanged, while course results are first rebuilt into the
 * app's CourseVo shape, including an author description and a ProductVo with the prices, so
 * existing course views can show them. Both calls pass through ViewClickUtil.ioToMainTransformer
 * and return the Subscription for the caller to cancel.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.DescriptionVo
import com.velbemex.client.entity.FeedViewVo
import com.velbemex.client.entity.ProductVo
import kt.api.KtMemberSearchResultApi
import kt.bean.KtCourseQueryResult
import kt.bean.KtQueryCommonVo
import rx.Subscription
import rx.functions.Func1

class SearchResultHelper {

    companion object {


        /**
         * Created once with the companion object and shared by both search calls.
         */
        private val memberSearchApi: KtMemberSearchResultApi = ApiClient.createService(KtMemberSearchResultApi::class.java)


        fun searchEmaterial(ktQueryCommonVo: KtQueryCommonVo, observer: ErrorHandlingSubscriber<List<FeedViewVo>>): Subscription {

            return memberSearchApi.queryEmaterial(ktQueryCommonVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        fun searchCourses(ktQueryCommonVo: KtQueryCommonVo, observer: ErrorHandlingSubscriber<List<CourseVo>>): Subscription {


            // The map step runs before the transformer, so the conversion happens on whichever
            // scheduler the transformer sets for the upstream.
            return memberSearchApi.queryCourse(ktQueryCommonVo)
                    .map(object :Func1<List<KtCourseQueryResult>,List<CourseVo>>{
                        override fun call(results: List<KtCourseQueryResult>): List<CourseVo> {
                            return convertCourses(results)
                        }
                    })
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        /**
         * Builds one CourseVo per result in the input order; an empty input gives an empty list.
         */
        private fun convertCourses(ktCourseQueryResults: List<KtCourseQueryResult>): List<CourseVo> {

            val courseVos = ArrayList<CourseVo>(ktCourseQueryResults.size)


            for (courseQueryResult in ktCourseQueryResults) {

                val courseVo = CourseVo()


                courseVo.id = courseQueryResult.id
                // The search id fills both id and courseId, so code reading either field gets the
                // same course.
                courseVo.courseId = courseQueryResult.id
                courseVo.coverImg = courseQueryResult.coverImg
                // The one cover image serves as both the normal and the long cover, since the
                // search result carries only one.
                courseVo.longCoverImg = courseQueryResult.coverImg
                courseVo.title = courseQueryResult.title
                courseVo.isCanCourseAudition = courseQueryResult.canCourseAudition
                courseVo.isBought = courseQueryResult.bought


                // The author arrives as a single name, so it is wrapped in a one-element
                // description list to match authorDescVos.
                val descriptionVos = ArrayList<DescriptionVo>()
                val descriptionVo = DescriptionVo()
                descriptionVo.name = courseQueryResult.author
                descriptionVos.add(descriptionVo)

                courseVo.authorDescVos = descriptionVos


                val productVo = ProductVo()


                productVo.memberOnly = (courseQueryResult.memberOnly)

                productVo.isGroupMemberOnly = (courseQueryResult.groupMemberOnly)

                productVo.memberCash = (courseQueryResult.memberCash)

                productVo.cash = (courseQueryResult.cash)

                // originalCash copies cash, so the original and current price always match for
                // search results.
                productVo.originalCash = (courseQueryResult.cash)

                // The sale total goes into fakeSaleTotal unchanged.
                productVo.fakeSaleTotal = (courseQueryResult.saleTotal)


                courseVo.productVo = productVo


                courseVos.add(courseVo)

            }


            return courseVos
        }

    }


}
