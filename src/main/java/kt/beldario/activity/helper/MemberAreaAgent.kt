/*
 * Fetches the data for the member area screen and pushes each result into the activity through its
 * setters. loadAll starts three independent requests for selected courses, electronic materials
 * and discount products without waiting on one another, so their setters may run in any order.
 * loadUser is a separate call that refreshes the logged-in user. Each callback ignores a null
 * payload and leaves that part of the screen unchanged.
 */
package kt.beldario.activity.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.UserVo
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.request.UserRequests
import kt.api.helper.EMaterialHelper
import kt.api.helper.MemberDiscountHelper
import kt.bean.KtCourseSelectedViewVo
import kt.bean.KtEMaterialViewVo
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.memberarea.KtMemberAreaActivity

class MemberAreaAgent {


    companion object Starter {
        private fun loadCourseSelected(activity: KtMemberAreaActivity) {
            CourseRequests.findSelectedCourses(object : ErrorHandlingSubscriber<java.util.ArrayList<KtCourseSelectedViewVo>?>() {
                override fun onSuccess(data: java.util.ArrayList<KtCourseSelectedViewVo>?) {
                    data?.let {
                        activity.setCourses(it)
                    }
                }
            })
        }

        private fun loadEMaterials(activity: KtMemberAreaActivity){
            EMaterialHelper.loadSelected(object:ErrorHandlingSubscriber<java.util.ArrayList<KtEMaterialViewVo>>(){
                override fun onSuccess(data: java.util.ArrayList<KtEMaterialViewVo>?) {
                    data?.let { activity.setElectronicMaterials(it) }
                }
            })
        }

        private fun loadDiscountProducts(activity: KtMemberAreaActivity){
            MemberDiscountHelper.loadSelectedDiscountProducts(object :ErrorHandlingSubscriber<java.util.ArrayList<KtMemberDiscountProductViewVo>>(){
                override fun onSuccess(data: java.util.ArrayList<KtMemberDiscountProductViewVo>?) {
                    data?.let { activity.setDiscountProducts(it) }
                }
            })
        }

        fun loadUser(act: KtMemberAreaActivity) {
            UserRequests.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo?>() {
                override fun onSuccess(data: UserVo?) {
                    // The user is saved to the session first and the same object is then bound to
                    // the screen; a null user changes neither.
                    data?.let {
                        UserSession.saveUserSession(it)
                        act.bindUser(data)
                    }

                }
            })
        }

        /**
         * loadUser is not part of this call, so callers that also need the user must call it
         * separately.
         */
        fun loadAll(act: KtMemberAreaActivity){
            loadCourseSelected(act)
            loadEMaterials(act)
            loadDiscountProducts(act)
        }
    }
}
