/*
 * Wraps the query API service in static helpers that send a hit record, fetch popular query
 * strings, and fetch one page of search results that is rewritten before it reaches the caller's
 * subscriber. Each helper builds an Rx chain, applies ioToMainTransformer and returns the
 * Subscription, so the caller can cancel it. For results, the mapping step numbers and stamps each
 * item, tallies tags into caller-owned maps, pairs adjacent course, teaching-plan and e-material
 * results through groupSpecialResults, nulls the absorbed entries and then assigns alternating
 * left/right pin margins. Tag counts build up in the caller's resutTagMap and margins continue
 * from the results argument, so these arguments carry state from one call to the next.
 */
package kt.api.helper

import android.text.TextUtils
import h.h.search.SelectionState
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil.ioToMainTransformer
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.QueryAPI
import com.velbemex.client.entity.HotQueryVo
import com.velbemex.client.entity.QueryV2Results
import com.velbemex.client.entity.TagTreeVo
import java.util.Collections
import kt.bean.ChoosenTag
import kt.bean.KtQueryAllVo
import kt.bean.KtQueryHitCreateVo
import rx.Subscription

/**
 * Holds no instance state; every member lives in the companion object.
 */
class QueryHelper  {
    companion object {
        /**
         * Created once with the companion object and shared by every helper below.
         */
        val queryApi = ApiClient.createService(QueryAPI::class.java)
        fun recordHit2(ktQueryHitCreateVo : KtQueryHitCreateVo): Subscription {
            // The Long from the server is ignored in onSuccess; the returned Subscription is the
            // caller's only handle on the request.
            return queryApi.recordHit(ktQueryHitCreateVo).compose(ioToMainTransformer()).subscribe(object : ErrorHandlingSubscriber<Long>() {
                override fun onSuccess(aLong: Long) {

                }
            })
        }

        fun findPopQuery(observer: ErrorHandlingSubscriber<Array<String>>) : Subscription{
            // The list is trimmed by extractTopQueries inside map, so the observer receives a
            // plain String array rather than the HotQueryVo list.
            return queryApi.findPopQuery2().map {
                it -> extractTopQueries(it)
            }.compose(ioToMainTransformer()).subscribe(observer)

        }

        // Takes at most the first 8 hot queries
        private fun extractTopQueries(it:ArrayList<HotQueryVo>):Array<String>{
            // An empty list returns a fresh empty array at once.
            if(it.isNotEmpty()){
                var result : Array<String> = arrayOf()
                for(item in it){
                    if(result.size<8)
                        // plus copies into a new array on each step; with 12 hot queries, the
                        // items at indexes 0 to 7 are kept and the loop breaks on the ninth.
                        result = result.plus(item.query)
                    else
                        break
                }
                return result
            }else
                return arrayOf()
        }

        /**
         * Fetches one page via queryV2All and rewrites the list in the map step before the
         * observer sees it. mapForTagTree is read as the set of known tags, resutTagMap and
         * tagFromDataResult are changed in place for the caller, results gives the originalIndex
         * offset and the margins to continue from, and pageNumber is stamped on every item while
         * ktQueryAllVo.page alone decides whether a header is inserted.
         */
        fun queryTagResults(mapForTagTree: HashMap<String, ChoosenTag>, tagFromDataResult: ArrayList<TagTreeVo>, resutTagMap: HashMap<String, Int>,
                            results : QueryV2Results? , ktQueryAllVo: KtQueryAllVo, pageNumber : Int, observer: ErrorHandlingSubscriber<ArrayList<QueryV2Results>>) :Subscription{
            return queryApi.queryV2All(true,ktQueryAllVo).map {
                val parent = results
                // The HEADER placeholder is inserted before indexes are assigned, so every fetched
                // item shifts up by one; the margin loops below start at position 1 to pass over
                // it.
                if(ktQueryAllVo.page==0){
                    val header = QueryV2Results()
                    header.entityType ="HEADER"
                    it.add(0,header)
                }

                // Each list is filled in ascending index order, which groupSpecialResults relies
                // on when it tests whether two entries sit next to each other.
                var specialCoursesIndexList : ArrayList<SelectionState> = arrayListOf()
                var specialPinIndexList : ArrayList<SelectionState> = arrayListOf()
                var specialPlanIndexList : ArrayList<SelectionState> = arrayListOf()
                // removeList gathers positions to null out after grouping; reserve gathers the
                // positions of group holders, which split the list into runs for margin
                // assignment.
                val removeList = arrayListOf<Int>()
                val reserve = arrayListOf<Int>()
                // Margins are in pixels and the end margin is half the start: where 12dp converts
                // to 36px, the pair is 36 and 18.
                val startMargin = ConvertUtils.dp2px(12f)
                val endMargin = startMargin / 2
                for (idx in it.indices){
                    // With results.originalIndex 20, the item at idx 3 gets 23; without results
                    // the offset is 0.
                    it[idx]!!.originalIndex = (parent?.originalIndex ?: 0) + idx
                    it[idx]!!.page =pageNumber
                    if(TextUtils.equals(it[idx]!!.entityType,"EMATERIAL")){
                        specialPinIndexList.add(SelectionState(idx))
                    }else if(TextUtils.equals(it[idx]!!.entityType,"TEACHING_PLAN_REAL")){
                        specialPlanIndexList.add(SelectionState(idx))

                    }else if(TextUtils.equals(it[idx]!!.entityType,"COURSE")){
                        specialCoursesIndexList.add(SelectionState(idx))

                    }
                    // Count how often each known tag occurs, only when no tag filter is applied
                    if(ktQueryAllVo.tagFilters.isEmpty()){
                        // Course results stay out of the tally, and only the tags of a non-null
                        // pinQR are counted.
                        if(!TextUtils.equals(it[idx]!!.entityType,"COURSE")){
                            if(it[idx]!!.pinQR!=null){
                                val pinTag = it[idx]!!.pinQR!!.entityTag
                                if(pinTag!=null&&pinTag.isNotEmpty())
                                    pinTag.forEach {
                                        // A tag is counted under its own key when mapForTagTree
                                        // has it, otherwise under the key with the 全部 prefix if
                                        // that exists, and is dropped when neither exists. A new
                                        // key is put at 0 and then raised, so its first hit gives
                                        // 1, and counts add onto whatever the caller's map already
                                        // held.
                                        if(mapForTagTree.get(it)!=null){
                                            if(resutTagMap.get(it) == null){
                                                resutTagMap.put(it,0)
                                                resutTagMap[it] = resutTagMap[it]!!+1
                                            }else{
                                                resutTagMap[it] = resutTagMap[it]!!+1
                                            }
                                        }else if(mapForTagTree.get("全部"+it)!=null){
                                            if(resutTagMap.get("全部"+it) == null){
                                                resutTagMap.put("全部"+it,0)
                                                resutTagMap["全部"+it] = resutTagMap["全部"+it]!!+1
                                            }else{
                                                resutTagMap["全部"+it] = resutTagMap["全部"+it]!!+1
                                            }
                                        }
                                    }
                            }
                        }
                    }else{
                        // With any tag filter set, the map is emptied on every item, so the
                        // ranking below is skipped and tagFromDataResult keeps its earlier
                        // contents unless it holds fewer than four.
                        resutTagMap.clear()
                    }
                }
                // Tags occurring at least 4 times, most frequent first
                if(resutTagMap.isNotEmpty()){
                    tagFromDataResult.clear()
                    // Counts {a=7, b=4, c=3} sort to a, b, c; a and b pass the threshold and c is
                    // left out.
                    val list = ArrayList(resutTagMap.entries)
                    Collections.sort(list) { o1, o2 -> o2.value.compareTo(o1.value) }
                    list.forEach {
                        if(it.value>=4){
                            // Every counted key was put only after mapForTagTree held it, so this
                            // lookup finds an entry while the two maps stay in step. When the
                            // third-level name contains 全部, the second-level tag is added instead.
                            val choosenTag = mapForTagTree.get(it.key)
                            if(choosenTag!!.thirdLevelTag!!.name.contains("全部")){
                                tagFromDataResult.add(choosenTag.secondLevelTag!!)
                            }else {
                                tagFromDataResult.add(choosenTag.thirdLevelTag!!)
                            }
                        }

                    }
                }
                // Three qualifying tags, for example, leave the list empty.
                if(tagFromDataResult.size<4){
                    tagFromDataResult.clear()
                }
                // Each special type is grouped on its own, but all three share removeList and
                // reserve, so their positions interleave until reserve is sorted below.
                groupSpecialResults(specialCoursesIndexList,it, removeList, reserve)
                groupSpecialResults(specialPlanIndexList,it, removeList, reserve)
                groupSpecialResults(specialPinIndexList,it, removeList, reserve)
                // Nulling keeps every index stable for the margin pass; absorbed items are
                // filtered out only when finalList is built.
                for(idx in removeList){
                    it[idx] = null
                }
                val finalList = arrayListOf<QueryV2Results>()
                if(reserve.isNotEmpty()){
                    // Alternate the pin margins within each run of items between the reserved positions
                    val reserveIntArray = reserve.toIntArray()
                    // Grouping appended positions type by type, e.g. course holder 5 before pin
                    // holder 2, so sorting gives [2, 5] in list order.
                    reserveIntArray.sort()
                    for (i in reserveIntArray.indices){
                        if(i == 0){
                            // A lone first reserved position at 1 goes on to the trailing run below.
                            if(reserveIntArray[0] == 1 && i != reserveIntArray.size-1){
                                continue
                            }else{
                                // The leading run starts at 1, so the item at 0, the header on the
                                // first page, keeps its margins.
                                for(pos in 1 until reserveIntArray[0]){
                                    // Positions absorbed by grouping are null here and are
                                    // skipped.
                                    val pinQueryResultsVO = it.get(pos) ?: continue
                                    if(pos == 1){
                                        pinQueryResultsVO.leftMarginForPin = startMargin
                                        pinQueryResultsVO.rightMarginForPin = endMargin
                                    }else{
                                        val previous =  it.get(pos-1)
                                        if(previous!=null){
                                            // Each item takes its predecessor's margins swapped,
                                            // falling back to the defaults where one is zero, so a
                                            // run goes 36/18, 18/36, 36/18; a null predecessor
                                            // restarts the pattern at start/end.
                                            pinQueryResultsVO.leftMarginForPin = if(previous.rightMarginForPin!=0) previous.rightMarginForPin else startMargin
                                            pinQueryResultsVO.rightMarginForPin = if(previous.leftMarginForPin!=0) previous.leftMarginForPin else endMargin
                                        }else{
                                            pinQueryResultsVO.leftMarginForPin = startMargin
                                            pinQueryResultsVO.rightMarginForPin = endMargin
                                        }

                                    }
                                }
                            }
                        }else{
                            // The run starts just after the earlier holder; when that holder
                            // absorbed its neighbour, start is null and skipped, and start+1 sees
                            // a null predecessor, so it restarts at start/end margins.
                            val start = reserveIntArray[i-1] +1
                            // Two reserved positions are adjacent, so the run between them is
                            // empty; after the last one the trailing run below still follows.
                            if(start == reserveIntArray[i] && i != reserveIntArray.size-1)
                                continue
                            // The run stops before the next holder, so holders themselves keep
                            // their margins.
                            for(pos in start until reserveIntArray[i]){
                                val pinQueryResultsVO = it.get(pos) ?: continue
                                if(pos == start){
                                    pinQueryResultsVO.leftMarginForPin = startMargin
                                    pinQueryResultsVO.rightMarginForPin = endMargin
                                }else{
                                    val previous =  it.get(pos-1)
                                    if(previous!=null){
                                        pinQueryResultsVO.leftMarginForPin = if(previous.rightMarginForPin!=0) previous.rightMarginForPin else startMargin
                                        pinQueryResultsVO.rightMarginForPin = if(previous.leftMarginForPin!=0) previous.leftMarginForPin else endMargin
                                    }else{
                                        pinQueryResultsVO.leftMarginForPin = startMargin
                                        pinQueryResultsVO.rightMarginForPin = endMargin
                                    }

                                }
                            }
                        }
                        // After the last holder, every position up to the list end forms a
                        // trailing run margined the same way; the check skips it when the last
                        // holder is the final item.
                        if(i == reserveIntArray.size-1){
                            val startEnd = reserveIntArray[i]
                            if(startEnd+1<= it.size-1){
                                for(pos in startEnd+1 until it.size){
                                    val pinQueryResultsVO = it.get(pos) ?: continue
                                    if(pos == startEnd+1){
                                        pinQueryResultsVO.leftMarginForPin = startMargin
                                        pinQueryResultsVO.rightMarginForPin = endMargin
                                    }else{
                                        val previous =  it.get(pos-1)
                                        if(previous!=null){
                                            pinQueryResultsVO.leftMarginForPin = if(previous.rightMarginForPin!=0) previous.rightMarginForPin else startMargin
                                            pinQueryResultsVO.rightMarginForPin = if(previous.leftMarginForPin!=0) previous.leftMarginForPin else endMargin
                                        }else{
                                            pinQueryResultsVO.leftMarginForPin = startMargin
                                            pinQueryResultsVO.rightMarginForPin = endMargin
                                        }

                                    }
                                }
                            }

                        }

                    }
                    // Only non-null items reach finalList, which drops the absorbed entries while
                    // keeping order.
                    it.forEach {
                        if(it!=null){
                            finalList.add(it)
                        }
                    }
                }else{
                    // With no holder no grouping happened, so margins swap from item to item: the
                    // item after a HEADER starts at start/end, and others take their predecessor's
                    // margins reversed with no zero fallback, so a predecessor at 0/0 passes 0/0
                    // on.
                    for(pos in 0 until it.size){

                        val current = it.get(pos) ?: continue
                        if(pos!=0){
                            val previous =  it.get(pos-1)
                            if(previous!=null){
                                if(TextUtils.equals(previous.entityType,"HEADER")){
                                    current.leftMarginForPin = startMargin
                                    current.rightMarginForPin =endMargin

                                }else{
                                    current.leftMarginForPin = previous.rightMarginForPin
                                    current.rightMarginForPin = previous.leftMarginForPin
                                }
                            }
                        }else{
                            // Continue the margin alternation from the last item of the previous page
                            if(!TextUtils.equals(current.entityType,"HEADER")&&parent!=null){
                                if(TextUtils.equals(current.entityType,"PIN")||TextUtils.equals(current.entityType,"WECHAT_CHAPTER")||TextUtils.equals(current.entityType,"EDITOR_RECOMMEND")){
                                    if(TextUtils.equals(parent.entityType,"PIN")||TextUtils.equals(parent.entityType,"WECHAT_CHAPTER")||TextUtils.equals(parent.entityType,"EDITOR_RECOMMEND")){
                                        current.leftMarginForPin = parent.rightMarginForPin
                                        current.rightMarginForPin =parent.leftMarginForPin
                                    }else{
                                        current.leftMarginForPin = startMargin
                                        current.rightMarginForPin =endMargin
                                    }
                                }
                            }


                        }

                    }
                }
                // finalList is filled only in the reserve branch, so otherwise the fetched list
                // itself is returned, header included.
                return@map if(finalList.isNotEmpty()) finalList else it
            }.compose(ioToMainTransformer()).subscribe(observer)
        }



        // Pairs adjacent results of the same special type into a group held by the first one;
        // the second one's position is marked for removal
        private fun groupSpecialResults(specialIndexList: ArrayList<SelectionState>,reResults: ArrayList<QueryV2Results?>, removeList: ArrayList<Int>,reserve : ArrayList<Int>) {

            // For positions [3,4,7], 3 holds the group [3,4], 4 is marked for removal, 3 is
            // reserved, and 7 becomes a one-item group that is not reserved.
            for (i in  specialIndexList.indices){
                // Entries already absorbed as the second of a pair are marked selected and
                // skipped.
                if(!specialIndexList[i].isSelected){
                    // The last unpaired entry becomes a group of itself; it is reserved only when
                    // it is the sole entry of its type, so [4] reserves 4 while [3,5] reserves
                    // nothing.
                    if(i==specialIndexList.size-1){
                        val single = reResults[specialIndexList[i].pos]
                        val group = arrayListOf<QueryV2Results>()
                        group.add(single!!)
                        when(single.entityType){
                            "EMATERIAL" ->single.pins = group
                            "TEACHING_PLAN_REAL" ->single.teachingPlan = group
                            "COURSE" ->single.courses= group
                        }
                        if(specialIndexList.size==1)
                            reserve.add(specialIndexList[i].pos)

                    }else{
                        // Only directly adjacent positions pair; a non-last entry without an
                        // adjacent successor, like 3 in [3,5], gets no group set at all.
                        if(specialIndexList[i+1].pos == specialIndexList[i].pos+1){
                            val first = reResults[specialIndexList[i].pos]!!
                            removeList.add(specialIndexList[i].pos+1)
                            val second = reResults[specialIndexList[i+1].pos]
                            val group = arrayListOf<QueryV2Results?>()
                            group.add(first)
                            group.add(second)
                            when(first.entityType){
                                "EMATERIAL" ->first.pins = group
                                "TEACHING_PLAN_REAL" ->first.teachingPlan = group
                                "COURSE" ->first.courses = group
                            }
                            // Marking the partner keeps it from pairing again, so [2,3,4] pairs 2
                            // with 3 and leaves 4 as a single group.
                            specialIndexList[i+1].isSelected = true
                            reserve.add(specialIndexList[i].pos)
                        }
                    }
                }
            }
        }


    }



}
