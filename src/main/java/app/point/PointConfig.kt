/*
 * Awards points for user actions and shows the amount in a popup. tryAward is the entry point: for
 * a logged-in user it may refresh the shared isPointsEnabled flag from the session, then
 * awardIfAllowed runs checkAndRecord. checkAndRecord loads per-user daily counters from user
 * preferences as JSON, consumes one unit of the day's quota for the action and writes the list
 * back. Only when that check passes does awardPoints pick the amount, double it for eligible types
 * when the flag is set, and hand it to showScorePop. All state lives in the companion, so limits
 * and amounts changed at runtime apply to later calls.
 */
package app.point

import android.app.Activity
import android.content.Context
import android.view.Gravity
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.PointType
import com.velbemex.client.entity.TALENT_LEVEL
import com.velbemex.client.entity.UserStatus
import kt.widget.pop.point.KtScorePop
import java.util.Date

class PointConfig {

    /**
     * Limits and amounts are mutable vars read on every award, while the per-user counters are
     * persisted in preferences rather than held here.
     */
    companion object PointHelper {

        // region 限制次数
        var likeLimit = 10
        var commentLimit = 5
        var feedPublishLimit = 5
        var shareLimit = 5
        /**
         * Counted against UserStatus.pointCollect.
         */
        var pinOthersLimit = 5
        // endregion

        // region 积分数量
        var likePoints = 1
        var commentPoints = 2
        var feedPublishPoints = 10
        var sharePoints = 5
        var pinOthersPoints = 2
        /**
         * SIGNUP, ACTION and USER_INVITE have no daily cap in consumeQuota, and of these only
         * ACTION can be doubled.
         */
        var signupPoints = 100
        var actionPoints = 50
        var userInvitePoints = 300
        // endregion

        // Whether the current user earns double points for the eligible actions
        private var isPointsEnabled = false

        private fun awardPoints(context: Context, type: PointType) {
            // Starting from likePoints means a type not listed below earns the like amount.
            var point = likePoints
            when (type) {
                PointType.SIGNUP -> point = PointHelper.signupPoints
                PointType.ACTION -> point = PointHelper.actionPoints
                PointType.USER_INVITE -> point = PointHelper.userInvitePoints
                PointType.LIKE -> point = PointHelper.likePoints
                PointType.COMMENT -> point = PointHelper.commentPoints
                PointType.FEEDPUBLISH -> point = PointHelper.feedPublishPoints
                PointType.SHARE -> point = PointHelper.sharePoints
                PointType.PIN_OTHERS -> point = PointHelper.pinOthersPoints
                else -> {
                }
            }
            // Example: COMMENT gives 2, or 4 when isPointsEnabled is set, while SIGNUP stays 100
            // either way because isDoublePointType excludes it.
            var totalPoint = if (PointConfig.isPointsEnabled && isDoublePointType(type)) point * 2 else point

            showScorePop(context, type, totalPoint)
        }

        /**
         * Does nothing for a logged-out user; passing false skips the refresh and reuses the flag
         * from the last refresh, which starts as false.
         */
        fun tryAward(context: Context, pointType: PointType, retrieveFromServer: Boolean = true) {
            if (UserSession.isLoggedIn()) {
                if (retrieveFromServer) {
                    val userInfo = UserSession.getUserBasicInfo()
                    // Doubling is enabled when the user's current talent is MONTHLY_TALENT or
                    // UserSession reports G1 membership.
                    PointConfig.isPointsEnabled = TALENT_LEVEL.MONTHLY_TALENT == userInfo.currentTalent
                    PointConfig.isPointsEnabled = PointConfig.isPointsEnabled || UserSession.isMemberG1()
                }
                this.awardIfAllowed(context, pointType)
            }
        }

        private fun awardIfAllowed(context: Context, type: PointType) {
            // Repeats the login check so that checkAndRecord, which reads the user id, only runs
            // for a logged-in session.
            if (UserSession.isLoggedIn()) {
                if (checkAndRecord(type)) {
                    PointHelper.awardPoints(context, type)
                }
            }
        }

        private fun checkAndRecord(type: PointType): Boolean {
            val userId = UserSession.getUserBasicInfo()!!.id
            var statusList: List<UserStatus>? = null

            val gson = Gson()
            val sp = UserSession.getUserPreferencesInstance()
            val editor = sp.edit()

            val statusListStr = sp.getString("userStatusList", "")
            // Any parse exception is swallowed, so corrupt or absent stored JSON falls through to
            // a fresh list holding only this user.
            try {
                statusList = gson.fromJson<List<UserStatus>>(statusListStr, object : com.google.gson.reflect.TypeToken<List<UserStatus>>() {}.type)
            } catch (exe: Exception) {

            }
            if (null == statusList) {
                statusList = ArrayList<UserStatus>()
                val userStatus = UserStatus()
                userStatus.userId = userId
                statusList.add(userStatus)
            }

            // findStatus may return a new status that is not in the list; the identity check
            // catches that case and appends it as a new list so that it gets saved.
            var status: UserStatus? = findStatus(statusList!!, userId)
            if (statusList.none { it === status }) {
                statusList = statusList + status!!
            }

            // Quota is consumed before saving, and the list is written back even when the check
            // fails, which also persists a day reset.
            val check = consumeQuota(type, status!!)

            editor.putString("userStatusList", gson.toJson(statusList))
            editor.commit()

            return check
        }

        private fun isDoublePointType(type: PointType): Boolean {
            return when (type) {
                PointType.ACTION -> true
                PointType.LIKE -> true
                PointType.COMMENT -> true
                PointType.FEEDPUBLISH -> true
                PointType.SHARE -> true
                PointType.PIN_OTHERS -> true
                else -> false
            }
        }

        /**
         * Matches by userId and returns the first hit; when there is no match it yields a new
         * UserStatus that is not added to the list.
         */
        private fun findStatus(statusList: List<UserStatus>, userId: Long?): UserStatus {
            var status: UserStatus? = null
            for (us in statusList) {
                if (us.userId == userId) {
                    status = us
                    break
                }
            }
            if (null == status) {
                status = UserStatus()
                status.userId = userId
            }
            return status
        }

        private fun consumeQuota(type: PointType, status: UserStatus): Boolean {
            val dateStr = AppUtils.formatSlashDate(Date())
            val iRet: Boolean

            // A missing or older pointDate resets every counter and stamps today, so each quota
            // restarts on the first call of a new day.
            if (!isSameDay(status.pointDate ?: "", dateStr)) {
                status.pointDate = dateStr
                status.pointLike = 0
                status.pointComment = 0
                status.pointFeedPublish = 0
                status.pointShare = 0
                status.pointCollect = 0
            }

            // Example: with likeLimit 10, a pointLike of 9 becomes 10 and returns true, and at 10
            // it returns false. Types without a counter always pass.
            iRet = when (type) {
                PointType.LIKE -> when {
                    status.pointLike < PointHelper.likeLimit -> {
                        status.pointLike++
                        true
                    }
                    else -> false
                }
                PointType.COMMENT -> when {
                    status.pointComment < PointHelper.commentLimit -> {
                        status.pointComment++
                        true
                    }
                    else -> false
                }
                PointType.FEEDPUBLISH -> when {
                    status.pointFeedPublish < PointHelper.feedPublishLimit -> {
                        status.pointFeedPublish++
                        true
                    }
                    else -> false
                }
                PointType.SHARE -> when {
                    status.pointShare < PointHelper.shareLimit -> {
                        status.pointShare++
                        true
                    }
                    else -> false
                }
                PointType.PIN_OTHERS -> when {
                    status.pointCollect < PointHelper.pinOthersLimit -> {
                        status.pointCollect++
                        true
                    }
                    else -> false
                }
                else -> true
            }

            return iRet
        }

        /**
         * True only when StringUtils.isEmpty(str1) is false and str1 starts with today's formatted date.
         */
        private fun isSameDay(str1: String, str2: String): Boolean {
            var iRet = false
            if (!StringUtils.isEmpty(str1)) {
                iRet = str1!!.startsWith(str2)
            }
            return iRet
        }

        // region 积分变化展示
        fun showScorePop(ctx: Context?, type: PointType, point: Int) {
            // For a null or non-Activity context nothing is shown; when reached from awardPoints,
            // the quota has already been used by then.
            if (ctx != null && ctx is Activity) {
                val pop = KtScorePop(ctx)
                pop.setScoreInfo(type, point)
                val window = ctx.window
                val root = window.decorView
                pop.showAtLocation(root, Gravity.TOP, 0, 0)
            }
        }
        // endregion
    }
}
