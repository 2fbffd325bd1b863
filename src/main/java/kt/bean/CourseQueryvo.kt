/*
 * Mutable, serializable course-list query holding the page, ordering, learning-rate filter and
 * tag, all changed in place by its update and reset methods.
 */
package kt.bean

import com.velbemex.client.entity.LearnRateType
import com.velbemex.client.entity.MyCourseOrderType
import java.io.Serializable

data class CourseQueryvo(
        var page: Int = 0,
        var orderType: MyCourseOrderType = MyCourseOrderType.RECENT_LEARN,
        var rate: LearnRateType? = null,
        var tag: String? = null
) : Serializable {
    fun increamentPage() {
        page++
    }

    fun resetAll() {
        page = 0
        // resetAll sets RECENT_JOIN, while a newly constructed query starts with RECENT_LEARN.
        orderType = MyCourseOrderType.RECENT_JOIN
        rate = null
        tag = null
    }

    fun resetPage() {
        page = 0
    }

    fun updateOrderType(orderType: MyCourseOrderType) {
        this.orderType = orderType
    }

    fun updateRateType(rate: LearnRateType?) {
        this.rate = rate
    }

    companion object {
        /**
         * Maps a filter index to a rate: 0 and any index outside 1..3 give null, meaning no
         * filter; for example, 3 gives FINISHED.
         */
        fun convertLearnRateTypeByIndex(index: Int): LearnRateType? {
            return when (index) {
                0 -> null
                1 -> LearnRateType.NOTSTART
                2 -> LearnRateType.ONGONING
                3 -> LearnRateType.FINISHED
                else -> null
            }
        }

    }

    fun updateTag(tag: String?) {
        this.tag = tag
    }
}
