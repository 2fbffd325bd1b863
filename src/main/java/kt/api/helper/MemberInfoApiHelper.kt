package kt.api.helper

import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.KindergartenRecommendVo
import kt.api.KtMemberInfoAPI
import kt.bean.memberinfo.KindergartenRecommendResultVo
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import rx.Subscriber
import rx.Subscription

/**
 * The member-info requests as the kindergarten location step calls them (the same requests as
 * MemberInfoHelper, for subscribers of nullable results). Each answer arrives on the main thread.
 */
object MemberInfoApiHelper {

    private val api: KtMemberInfoAPI by lazy { ApiClient.getRetrofit().create(KtMemberInfoAPI::class.java) }

    /** Makes a kindergarten of a map place (its POI id); the answer is the new kindergarten's id. */
    fun createKindergarten(poiId: String?, observer: Subscriber<in Long>): Subscription =
            api.addByPOI(poiId ?: "").compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

    /** The kindergartens near the place, a page at a time. */
    fun recommendByLocation(longitude: Double, latitude: Double, page: Int, observer: Subscriber<in KindergartenRecommendResultVo>): Subscription =
            api.recommendByLocation(longitude, latitude, page).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

    /** The kindergartens of the district whose names hold keyword, a page at a time. */
    fun searchKindergarten(keyword: String, province: String, city: String, district: String, page: Int,
                           observer: Subscriber<in List<KindergartenRecommendVo>>): Subscription =
            api.recommendByName(keyword, province, city, district, page).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

    fun updateUserInfo(info: UserInfoUpdateV2Vo, observer: Subscriber<in Boolean>): Subscription =
            api.updateInfo(info).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
}
