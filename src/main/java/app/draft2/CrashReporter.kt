/*
 * Sends crash reports and user identity to Firebase Crashlytics, but only once
 * AppPreferences.isYskdPolicyAccepted() returns true; before that, every call returns without
 * effect. The aliases init, setActivity, logException, report, reportError, onSignOff and
 * resetUser each forward to one of three workers. The workers fetch the Crashlytics instance on
 * first use and cache it in crashlytics.
 */
package app.draft2

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.UserSession

class CrashReporter {

    companion object {

        /** Java callers reach these members as CrashReporter.INSTANCE. */
        @JvmField val INSTANCE = this

        fun init(activity: Activity) = setUserContext(activity)

        fun setActivity(activity: Activity) = setUserContext(activity)

        fun logException(t: Throwable) = recordException(t)

        fun report(t: Throwable) = recordException(t)

        fun reportError(t: Throwable) = recordException(t)

        fun onSignOff(activity: Activity?) = setAnonymousUser(activity)

        fun resetUser(activity: Activity?) = setAnonymousUser(activity)

        /**
         * Null until a worker passes the policy check, then filled once and reused.
         */
        var crashlytics: FirebaseCrashlytics? = null

        fun setUserContext(mContext: Activity) {
            if (!AppPreferences.isYskdPolicyAccepted()) return

            if (crashlytics == null) {
                crashlytics = FirebaseCrashlytics.getInstance()
            }

            // Exceptions while reading the user id or setting keys are swallowed and never reach
            // the caller. For example, user id 42 gives Crashlytics user id "42" and custom key
            // userId "42".
            try {
                crashlytics?.setUserId(UserSession.getCurrentUserId().toString())
                crashlytics?.setCustomKey("userId", "" + UserSession.getCurrentUserId().toString())
                crashlytics?.setCustomKey("gitHead", "3e07cae")
            } catch (e: Exception) {
                // 上报信息设置失败时忽略
            }
        }

        fun recordException(t: Throwable) {
            // Exceptions raised before the policy is accepted are dropped, not queued for later.
            if (!AppPreferences.isYskdPolicyAccepted()) return

            if (crashlytics == null) {
                crashlytics = FirebaseCrashlytics.getInstance()
            }

            crashlytics?.recordException(t)
        }

        fun setAnonymousUser(activity: Activity?) {
            if (!AppPreferences.isYskdPolicyAccepted()) return

            if (crashlytics == null) {
                crashlytics = FirebaseCrashlytics.getInstance()
            }

            // Overwrites what setUserContext set, so later reports are not tied to the signed-out
            // user.
            crashlytics?.setUserId("userId=-1")
            crashlytics?.setCustomKey("userId", "-1")
        }
    }
}
