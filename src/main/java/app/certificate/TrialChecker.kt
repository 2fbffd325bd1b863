/*
 * Decides whether the trial window has passed by comparing the current time with a fixed timestamp
 * plus three days.
 */
package app.certificate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TrialChecker {

    companion object {

        private val limitTime = "2025-03-14 21:30:15"


        /**
         * @return true: 版本过期
         */
        fun isExpired(): Boolean {
            // The timestamp is parsed in the device's default time zone, so the cutoff instant
            // moves with the device's zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val parse = dateFormat.parse(limitTime)
            parse?.let {
                val nodeDate = Date()
                // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days; the build counts
                // as expired only strictly after that instant.
                val targetDate = Date(it.time + 3 * 24 * 60 * 60 * 1000)
                return nodeDate.after(targetDate)
            }
            // Reached only if parsing yields null, which counts as not expired.
            return false
        }

        /** The build is still in its trial period (not expired). */
        fun isTrialActive(): Boolean = !isExpired()

        /**
         * Recomputed on every read, so its value flips once the cutoff passes, with no restart
         * needed.
         */
        val isTrialEnabled: Boolean
            get() = isTrialActive()

    }


}
