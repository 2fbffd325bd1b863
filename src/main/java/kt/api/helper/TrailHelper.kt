/*
 * Wraps KtTrailApi's trail and cantrail calls, each composed with
 * ViewClickUtil.ioToMainTransformer and subscribed to the caller's observer, returning the
 * Subscription. The plain variants send null for both role and pageFrom. The ByRole variants
 * default role to Role.MEMBER_G1.toString() but require pageFrom.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.Role
import kt.api.KtTrailApi
import kt.bean.CommonAPIResultVo

/**
 * 试用帮助类
 */
class TrailHelper{
    companion object {
        /** Callers reach these as TrailHelper.loader.x too. */
        val loader get() = this

        private val api: KtTrailApi = ApiClient.getRetrofit().create(KtTrailApi::class.java)

        /**
         * Exposes the shared proxy so callers can build their own chains without the transformer.
         */
        fun getApi(): KtTrailApi = api

        fun loadTrail( observer: ErrorHandlingSubscriber<CommonAPIResultVo>): rx.Subscription {
            return getApi().trail(null,null)
                    .compose( ViewClickUtil.ioToMainTransformer())
                    .subscribe( observer )

        }
        fun checkCanTrail( observer: ErrorHandlingSubscriber<Boolean>): rx.Subscription {
            return getApi().cantrail(null,null)
                    .compose( ViewClickUtil.ioToMainTransformer())
                    .subscribe( observer )
        }

        /**
         * Passing role explicitly as null sends null, the same as loadTrail does.
         */
        fun loadTrailByRole( role :String? = Role.MEMBER_G1.toString() ,  pageFrom :String, observer: ErrorHandlingSubscriber<CommonAPIResultVo>): rx.Subscription {
            return getApi().trail(role,pageFrom)
                    .compose( ViewClickUtil.ioToMainTransformer())
                    .subscribe( observer )
        }
        fun checkCanTrailByRole( role :String? = Role.MEMBER_G1.toString(), pageFrom :String, observer: ErrorHandlingSubscriber<Boolean>): rx.Subscription {
            return getApi().cantrail(role,pageFrom)
                    .compose( ViewClickUtil.ioToMainTransformer())
                    .subscribe( observer )
        }

    }
}
