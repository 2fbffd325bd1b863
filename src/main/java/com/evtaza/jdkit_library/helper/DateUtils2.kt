/*
 * Compares two dates by calendar month alone, ignoring day and time, through one static helper in
 * the companion.
 */
package com.evtaza.jdkit_library.helper

import java.util.Calendar
import java.util.Date

class DateUtils2 {

    companion object {
        /**
         * d1在d2之后
         */
        fun isDateAfter(d1: Date, d2: Date): Boolean { //肯定会先判断年、再判断月
            val cal = Calendar.getInstance()
            cal.time = d1
            // Lenient Calendar turns day 0 into the last day of the previous month, and the later
            // sets zero the time. Every date in a month therefore maps to the same instant, in the
            // default time zone. Two days in the same month compare equal and return false, so
            // true needs a later year or month.
            cal.set(Calendar.DAY_OF_MONTH, 0)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)

            val cal1 = Calendar.getInstance()
            cal1.time = d2
            cal1.set(Calendar.DAY_OF_MONTH, 0)
            cal1.set(Calendar.HOUR_OF_DAY, 0)
            cal1.set(Calendar.MINUTE, 0)
            cal1.set(Calendar.SECOND, 0)
            cal1.set(Calendar.MILLISECOND, 0)
            return cal.time.compareTo(cal1.time) > 0
        }

    }

}
