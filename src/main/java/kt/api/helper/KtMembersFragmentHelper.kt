package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.FeedViewVo
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage
import k.l_2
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

        /**
         * One service instance, built on first use of the companion, serves every lookup in this
         * helper.
         */
        private val api = ApiClient.createService(KtMembersFragmentAPI::class.java)

        fun findTeachingPlanTags(observer: ErrorHandlingSubscriber<List<TagTreeVo>>): l_2 {

            // Only the children of the first root tag reach the observer. A null response, or a
            // first root with null children, becomes an empty list instead.
            return api
                    .teachingPlanTagTree
                    .d({ tags: ArrayList<TagTreeVo>? ->
                        tags?.get(0)?.childrens ?: emptyList()
                    })
                    .a(ViewClickUtil.ioToMainTransformer<List<TagTreeVo>>())
                    .a(observer)

        }

        fun findSelectedHome(observer: ErrorHandlingSubscriber<List<KtCommonListVo>>): l_2 {

            // passThroughCommonList returns its input, so the observer gets the server list as is.
            return api.memberSelectedFindHome()
                    .d({ input: List<KtCommonListVo> ->
                        passThroughCommonList(input)
                    })
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(observer)

        }

        fun findGalleryTree(observer: ErrorHandlingSubscriber<List<TagTreeVo>>): l_2 {
            return api.tagTreeGroupfeedFindGalleryTree()
                    .a(ViewClickUtil.ioToMainTransformer<List<TagTreeVo>>())
                    .a(observer)
        }

        fun findTeachingPlansByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>): l_2 {
            return api.teachingPlanFindByTag(tagTreeVo.name, page)
                    .a(ViewClickUtil.ioToMainTransformer<ArrayList<KtTeachingPlanVo>>())
                    .a(observer)
        }

        /**
         * Same endpoint as findEmaterialsByTag, but each item is rebuilt as a FeedViewVo.
         */
        fun findEmaterialFeedsByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<FeedViewVo>>): l_2 {

            return api.memberEmterialFindByTag(tagTreeVo.name, page)
                    .d({ input: List<KtEMaterialViewVo> ->
                        val out = arrayListOf<FeedViewVo>()
                        // Only pinId and coverImg are copied; every other FeedViewVo field keeps
                        // its default. Order and count match the response.
                        input.forEach {
                            val item = FeedViewVo()
                            item.pinId = it.pinId
                            item.coverImg = it.coverImg
                            out.add(item)
                        }
                        out
                    })
                    .a(ViewClickUtil.ioToMainTransformer<ArrayList<FeedViewVo>>())
                    .a(observer)

        }

        /**
         * This lookup sends the tag id, while the other by-tag lookups here send the tag name.
         */
        fun findGalleryByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<List<KtGroupFeedViewVo>>): l_2 {

            return api.memberGalleryFindByTag(tagTreeVo.id, page)
                    .a(ViewClickUtil.ioToMainTransformer<List<KtGroupFeedViewVo>>())
                    .a(observer)

        }

        fun findRecommendedTree(usages: TagUsage, observer: ErrorHandlingSubscriber<ArrayList<TagTreeVo>>): l_2 {
            return api.tagTreeRecommendTreeLoad(usages)
                    .d({ input: ArrayList<TagTreeVo> ->
                        appendAdminTag(input, usages)
                    })
                    .a(ViewClickUtil.ioToMainTransformer<ArrayList<TagTreeVo>>())
                    .a(observer)
        }


        /**
         * Changes the list it is given and returns that same list. The extra tag is appended last
         * and has only its name set here.
         */
        private fun appendAdminTag(list: ArrayList<TagTreeVo>, usage: TagUsage): ArrayList<TagTreeVo> {
            // Both must hold: an admin on any other usage, or a non-admin on COURSE, gets the list
            // unchanged.
            if (UserSession.isAdmin() && usage == TagUsage.COURSE) {
                val adminTag = TagTreeVo()
                adminTag.name = "管理员"
                list.add(adminTag)
            }
            return list
        }

        /**
         * Same request as findEmaterialFeedsByTag, with the items delivered unconverted.
         */
        fun findEmaterialsByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<List<KtEMaterialViewVo>>): l_2 {
            return api.memberEmterialFindByTag(tagTreeVo.name, page)
                    .a(ViewClickUtil.ioToMainTransformer<List<KtEMaterialViewVo>>())
                    .a(observer)
        }

        fun findCoursesByTag(tagTreeVo: TagTreeVo, page: Int, observer: ErrorHandlingSubscriber<ArrayList<CourseVo>>): l_2 {
            return api.memberCourseFindByTag(tagTreeVo.name, page)
                    .a(ViewClickUtil.ioToMainTransformer<ArrayList<CourseVo>>())
                    .a(observer)
        }

        fun findTeachingPlansByQuery(queryCommonVo: KtQueryCommonVo, observer: ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>): l_2 {
            return api.teachingPlanFindByQuery(queryCommonVo)
                    .a(ViewClickUtil.ioToMainTransformer<ArrayList<KtTeachingPlanVo>>())
                    .a(observer)
        }

        fun findSpecialSubjects(type: Int, observer: ErrorHandlingSubscriber<List<KtSpecialSubjectVo>>): l_2 {
            return api
                    .getSpecialSubject(type)
                    .a(ViewClickUtil.ioToMainTransformer<List<KtSpecialSubjectVo>>())
                    .a(observer)
        }

        fun findResourceLibTree(observer: ErrorHandlingSubscriber<List<ResourceLibViewVo>>): l_2 {
            return api.getResourceLibTree()
                    .a(ViewClickUtil.ioToMainTransformer<List<ResourceLibViewVo>>())
                    .a(observer)
        }

        /**
         * Returns the same list, with no copy or filter.
         */
        private fun passThroughCommonList(list: List<KtCommonListVo>): List<KtCommonListVo> {
            return list
        }
    }

}
