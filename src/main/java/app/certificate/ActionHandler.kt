/*
 * Turns a numeric action code into navigation. ActionData wraps the code and compares by it alone.
 * The ActionDispatcher companion starts the screen that matches the code, and callers pass it the
 * current Activity, often with defaultActionCode.
 */
package app.certificate

import android.app.Activity
import android.content.Intent
import java.io.Serializable
import kt.beldario.activity.point.KtMyPointLogActivity
import kt.beldario.activity.signin.KtWealSignActivity

class ActionHandler {

    /**
     * Two instances are equal exactly when their codes match, and hashCode is the code itself, so
     * two ActionData(2) objects act as the same map key.
     */
    class ActionData(val code:Int = 0):Serializable {
        override fun equals(other: Any?): Boolean {
            if(this !== other) {
                if(other !is ActionData) {
                    return false
                } else {
                    if(code == other.code) {
                        return true
                    } else {
                        return false
                    }
                }
            } else {
                return true
            }
        }

        override fun hashCode(): Int {
            return code
        }

        override fun toString(): String {
            return "ActionData(code=$code)"
        }
    }

    companion object ActionDispatcher {
        private var pointLogType = 1
        private var signType = 2

        fun getPointLogType():Int {
            return pointLogType
        }
        fun getSignType(): Int {
            return signType
        }

        /** The action a login started from the point pages continues with. */
        fun defaultActionCode(): Int = getPointLogType()

        fun <T: ActionData> dispatch(activity: Activity?, action: T?) {
            if(action == null || activity == null || activity.isDestroyed) {
                return
            }
            val code:Int = action.code
            // With the fields as initialised, code 1 opens KtMyPointLogActivity and code 2 calls
            // startWealSign; any other value, such as ActionData()'s default 0, does nothing.
            if (code == getPointLogType()) {
                activity.startActivity(Intent(activity, KtMyPointLogActivity::class.java))
            } else if(code == getSignType()) {
                KtWealSignActivity.companion.startWealSign(activity)
            }
        }
    }
}
