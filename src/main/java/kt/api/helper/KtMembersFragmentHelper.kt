/*
 * Groups the member-area queries, including tag trees, lists looked up by tag and page,
 * query-based teaching plans, special subjects and the resource library tree. Each call gets the
 * shared service, may apply a map step that reshapes the response, applies
 * ViewClickUtil.ioToMainTransformer, and subscribes the caller's observer. Some lookups send the
 * tag's name and one sends its id, so the TagTreeVo passed in must have the field that call reads.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.FeedViewVo
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage
import rx.Subscription
import kt.api.KtMembersFragmentAPI
import kt.bean.KtCommonListVo
import kt.bean.KtEMaterialViewVo
import kt.bean.KtGroupFeedViewVo
import kt.bean.KtQueryCommonVo
import kt.bean.KtSpecialSubjectVo
import kt.bean.KtTeachingPlanVo
import kt.bean.kgids.ResourceLibViewVo

class KtMembersFragmentHelper {

    companion object {

        private val api = ApiClient.createService(KtMembersFragmentAPI::class.java)

        /**
         * Sends only the childrens of the first top-level node. A null response, or a first node
         * with null childrens, yields an empty list.
         */
        fun findTeachingPlanTags(observer: ErrorHandlingSubscriber<List<TagTreeVo>>): Subscription {

            return api
                    .getTeachingPlanTagTree()
                    .map({ tags: ArrayList<TagTreeVo>? ->
                        tags?.get(0)?.childrens ?: emptyList()
                    })
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }

        /**
         * The map step returns the response unchanged through passThroughCommonList.
         */
        fun findSelectedHome(observer: ErrorHandlingSubscriber<List<KtCommonListVo>>): Subscription {

            return api.memberSelectedFindHome()
                    .map({ input: List<KtCommonListVo> ->
                        passThroughCommonList(input)
                    })
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }

        fun findGalleryTree(observer: ErrorHandlingSubscriber<List<TagTreeVo>>): Subscription {
            return api.tagTreeGroupfeedFindGalleryTree()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * Looks up by tagTreeVo.name, not by id, together with the page number.
         */
        fun findTeachingPlansByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>): Subscription {
            return api.teachingPlanFindByTag(tagTreeVo.name, page)
                    .compose(ViewClickUtil.ioToMainTransformer<ArrayList<KtTeachingPlanVo>>())
                    .subscribe(observer)
        }

        /**
         * Copies only pinId and coverImg from each KtEMaterialViewVo into a new FeedViewVo, in
         * order; the other fields keep FeedViewVo's defaults. An empty response gives an empty
         * list.
         */
        fun findEmaterialFeedsByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<FeedViewVo>>): Subscription {

            return api.memberEmterialFindByTag(tagTreeVo.name, page)
                    .map({ input: List<KtEMaterialViewVo> ->
                        val out = arrayListOf<FeedViewVo>()
                        input.forEach {
                            val item = FeedViewVo()
                            item.pinId = it.pinId
                            item.coverImg = it.coverImg
                            out.add(item)
                        }
                        out
                    })
                    .compose(ViewClickUtil.ioToMainTransformer<ArrayList<FeedViewVo>>())
                    .subscribe(observer)

        }

        /**
         * Unlike the name-based lookups, this one sends tagTreeVo.id.
         */
        fun findGalleryByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<List<KtGroupFeedViewVo>>): Subscription {

            return api.memberGalleryFindByTag(tagTreeVo.id, page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }

        /**
         * The loaded tree passes through appendAdminTag before it reaches the observer, so the
         * extra tag only appears for admin users with COURSE usage.
         */
        fun findRecommendedTree(usages: TagUsage, observer: ErrorHandlingSubscriber<ArrayList<TagTreeVo>>): Subscription {
            return api.tagTreeRecommendTreeLoad(usages)
                    .map({ input: ArrayList<TagTreeVo> ->
                        appendAdminTag(input, usages)
                    })
                    .compose(ViewClickUtil.ioToMainTransformer<ArrayList<TagTreeVo>>())
                    .subscribe(observer)
        }


        /**
         * Adds a tag to the list it receives and returns that same list. The tag has only its name
         * set, to the literal 管理员. For any other usage, or for a non-admin, the list is returned
         * untouched.
         */
        private fun appendAdminTag(list: ArrayList<TagTreeVo>, usage: TagUsage): ArrayList<TagTreeVo> {
            if (UserSession.isAdmin() && usage == TagUsage.COURSE) {
                val adminTag = TagTreeVo()
                adminTag.name = "管理员"
                list.add(adminTag)
            }
            return list
        }

        /**
         * Uses the same endpoint as findEmaterialFeedsByTag but sends the items as received,
         * without converting them.
         */
        fun findEmaterialsByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<List<KtEMaterialViewVo>>): Subscription {
            return api.memberEmterialFindByTag(tagTreeVo.name, page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * Looks up courses by tag name and page.
         */
        fun findCoursesByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<CourseVo>>): Subscription {
            return api.memberCourseFindByTag(tagTreeVo.name, page)
                    .compose(ViewClickUtil.ioToMainTransformer<ArrayList<CourseVo>>())
                    .subscribe(observer)
        }

        /**
         * All filter values come from queryCommonVo; no page argument is passed separately.
         */
        fun findTeachingPlansByQuery(queryCommonVo: KtQueryCommonVo, observer: ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>): Subscription {
            return api.teachingPlanFindByQuery(queryCommonVo)
                    .compose(ViewClickUtil.ioToMainTransformer<ArrayList<KtTeachingPlanVo>>())
                    .subscribe(observer)
        }

        /**
         * The type value goes to getSpecialSubject unchanged.
         */
        fun findSpecialSubjects(type: Int, observer: ErrorHandlingSubscriber<List<KtSpecialSubjectVo>>): Subscription {
            return api
                    .getSpecialSubject(type)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        fun findResourceLibTree(observer: ErrorHandlingSubscriber<List<ResourceLibViewVo>>): Subscription {
            return api.getResourceLibTree()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * Returns the same list instance, not a copy.
         */
        private fun passThroughCommonList(list: List<KtCommonListVo>): List<KtCommonListVo> {
            return list
        }
    }

}
