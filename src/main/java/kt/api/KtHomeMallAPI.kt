/*
 * Declares the Retrofit endpoints for the home mall: a paged list of all entries, a paged list
 * filtered by tag tree id, an unpaged selected list, and the recommendable tag trees. Each method
 * returns an RxJava Observable, and the request is sent once that Observable is subscribed.
 */
package kt.api

import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage

import java.util.ArrayList

import rx.Observable

import kt.bean.KtHomeMallSelectedListViewVo
import kt.bean.KtHomeMallViewVo

import retrofit2.http.GET
import retrofit2.http.Query

interface KtHomeMallAPI {

    /**
     * 获取幼教服务商城列表
     */
    @GET ("/1bPlus-web/api/homeMall/findAll")
    fun findAll(@Query("page") page: Int): Observable<ArrayList<KtHomeMallViewVo>>

    /**
     * 通过tag获取幼教相关服务
     */
    @GET ("/1bPlus-web/api/homeMall/findByTagTree")
    fun findByTagTree(@Query("tagTreeId") tagTreeId: Long,
                         @Query("page") page: Int): Observable<List<KtHomeMallViewVo>>


    @GET ("/1bPlus-web/api/homeMall/findSelected")
    fun findSelected(): Observable<List<KtHomeMallSelectedListViewVo>>

    /**
     * 获取所有可推荐的tag
     */
    @GET ("/1bPlus-web/api/tagTree/recommendTree/load")
    /**
     * Retrofit converts the TagUsage value into the usages query string with its string converter,
     * which by default uses toString().
     */
    fun recommendTreeLoad(@Query("usages") usages: TagUsage): Observable<List<TagTreeVo>>
}
