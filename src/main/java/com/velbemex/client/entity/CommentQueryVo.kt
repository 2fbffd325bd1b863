/*
 * Carries an optional start and end date and a page index, default zero.
 */
package com.velbemex.client.entity

import java.util.Date

data class CommentQueryVo (
    var startDate:Date? = null,
    var endDate:Date? = null,
    var page:Int = 0
) {
}
