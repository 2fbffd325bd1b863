/*
 * Wraps KtGroupMemberManagerApi calls for managing group members, kindergarten info and
 * validations. Each call composes ViewClickUtil.ioToMainTransformer(), subscribes the caller's
 * observer and returns the Subscription. loadGroupMembers first maps the server's container
 * through GroupMemberListMapper. The delete and add calls build a GroupMemberVo from plain
 * arguments, while the update calls send the caller's object as is.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseLevel
import com.velbemex.client.entity.StatusCode
import rx.Subscription
import rx.functions.Func1
import kt.api.KtGroupMemberManagerApi
import kt.bean.GroupMemberViewContainVo
import kt.bean.GroupMemberVo
import kt.bean.GroupMemberViewVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.UnregisteredGroupMemberVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.KindergartenUserVo
import kt.bean.publish.MiniprogPublishValidateVo

class GroupMemberHelper {
    companion object {
        /**
         * Public, so other code can use this shared service directly.
         */
        val api : KtGroupMemberManagerApi = ApiClient.createService(KtGroupMemberManagerApi::class.java)

        /**
         * A stateless singleton, so one instance serves every loadGroupMembers call.
         */
        object GroupMemberListMapper : Func1<GroupMemberViewContainVo, GroupMemberViewContainVo> {
            // Changes the received container in place and returns that same instance.
            override fun call(container: GroupMemberViewContainVo): GroupMemberViewContainVo {
                prependBlankMember(container)
                return container
            }

            // Puts an empty entry at the head of a non-empty member list
            fun prependBlankMember(container: GroupMemberViewContainVo) : GroupMemberViewContainVo {
                var members = container.memberList
                if (members.isNotEmpty()) {
                    var blankMember = GroupMemberViewVo()
                    // For example, a list of three members becomes four, with a blank
                    // GroupMemberViewVo at index 0 and the real members moved to 1 through 3.
                    container.memberList.add(0, blankMember)
                }
                return container
            }
        }


        /**
         * The mapper sits before the transformer, so the observer gets a non-empty member list
         * with the blank head entry already in place.
         */
        fun loadGroupMembers(observable : ErrorHandlingSubscriber<GroupMemberViewContainVo>)
                : Subscription = api.getGroupMemberListV2()
                .map(GroupMemberListMapper)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(observable)

        /**
         * Only userId is set on the GroupMemberVo; its other fields keep their defaults.
         */
        fun deleteGroupMember2(userId: Long, observable : ErrorHandlingSubscriber<Boolean>) : Subscription =
                GroupMemberVo().apply { this.userId = userId }.let {
                    api.deleteGroupMember(it).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)
                }

        /**
         * Unregistered members are deleted by a bare id, while registered ones go through a
         * GroupMemberVo.
         */
        fun deleteUnregisteredGroupMember(id : Long, observable: ErrorHandlingSubscriber<Boolean>) : Subscription =
                api.deleteUnregisterGroupMember(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun updateUnregisteredGroupMember(unregisteredGroupMemberVo: UnregisteredGroupMemberVo, observable: ErrorHandlingSubscriber<Boolean>) : Subscription =
                api.updateUnregisterGroupMember(unregisteredGroupMemberVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun updateRegisteredGroupMember(groupMemberVo: GroupMemberVo, observable: ErrorHandlingSubscriber<Boolean>) : Subscription =
                api.updateRegisterGroupMember(groupMemberVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)


        fun updateKindergartenInfo(kindergartenUserVo: KindergartenUserVo, observable: ErrorHandlingSubscriber<Boolean>) : Subscription =
                api.updateMyKindergartenInfo(kindergartenUserVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun checkCurrentUserClasses(observable: ErrorHandlingSubscriber<KtCommonAPIResultVo<Map<String, Any>>>) : Subscription =
                api.checkClassesOfCurrentUser().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun validatePhone(phone : String, observable : ErrorHandlingSubscriber<StatusCode>) : Subscription =
                api.phoneValidate(phone).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        /**
         * Every parameter is copied onto a new GroupMemberVo; courseLevel, realName and position
         * may be null and are sent that way.
         */
        fun addGroupMember2(phone : String, groupMemberAdmin : Boolean,
                        isKidConfirmed : Boolean, courseLevel : CourseLevel?,
                        realName : String?, position : KindergartenPositionType?,
                        observable : ErrorHandlingSubscriber<StatusCode>) : Subscription =
                GroupMemberVo().apply {
                    this.phone = phone
                    this.groupMemberAdmin = groupMemberAdmin
                    this.isKidConfirmed = isKidConfirmed
                    this.courseLevel = courseLevel
                    this.realName = realName
                    this.position = position
                }.let {
                    api.addGroupMember(it).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)
                }

        /**
         * Like validatePhone, the outcome comes back as a StatusCode, not a Boolean.
         */
        fun validateUse(validateVo: MiniprogPublishValidateVo, observable : ErrorHandlingSubscriber<StatusCode>) : Subscription =
                api.useValidate(validateVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)
    }
}
