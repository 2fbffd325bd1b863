/*
 * Retrofit calls for folders and pins: loading a user's folders, adding a pin from others, and
 * renaming, reordering, deleting and adding folders. The banner comment separates two parallel
 * sets. One uses the folder routes and the other uses the appKindergartenAdmin routes, and each
 * set has its own rename, reorder, delete and add call. Only the reorder bodies differ in type.
 * The rename, reorder and delete calls return Void, so subscribers get no payload from them.
 */
package kt.api

import com.velbemex.client.entity.FolderVo
import rx.Observable
import kt.bean.MyFolderViewVo
import kt.bean.PinFromOtherVo
import kt.bean.kgauth.ChangeFolderOrderVo
import kt.bean.kgauth.ChangeKFolderOrderVo
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KtFeedNeoApi {


    /**
     * A null pinId is left out of the query string, because Retrofit skips null query values.
     */
    @GET("/1bPlus-web/api/folder/loadMyFolder")
    fun loadMyFolder(@Query("pinId") pinId: Long?): Observable<MutableList<MyFolderViewVo>>

    /**
     * The PinFromOtherVo body is serialized whole, and the server answers with a Boolean.
     */
    @POST("/1bPlus-web/api/pin/v2/addFromOthers")
    fun addFromOthers(@Body pinFromOtherVo: PinFromOtherVo): Observable<Boolean>

    /**
     * This call and loadByUser hit the same route and differ only in the element type that the
     * response is parsed into. A null userId is dropped from the query.
     */
    @GET("/1bPlus-web/api/folder/loadByUser")
    fun loadByUserUseFolder(@Query("userId") viewVo: Long?): Observable<MutableList<FolderVo>>

    @GET("/1bPlus-web/api/folder/loadByUser")
    fun loadByUser(@Query("userId") viewVo: Long?): Observable<MutableList<MyFolderViewVo>>

    /**
     * 编辑文件夹的名称
     * @param id folder id
     */
    @POST("/1bPlus-web/api/folder/updateName")
    fun updateName(@Query("id") id: Long, @Query("name") name: String): Observable<Void>

    /**
     * 调整文件夹的 order
     */
    @POST("/1bPlus-web/api/folder/changeFolderOrder")
    fun changeFolderOrder(@Body changeOrderVo: ChangeFolderOrderVo): Observable<Void>

    /**
     * 删除文件夹
     * @param folderId 被删除的文件夹 id
     */
    @DELETE("/1bPlus-web/api/folder/deleteMyFolder")
    fun deleteFolder(@Query("folderId") folderId: Long): Observable<Void>


    /**
     * Unlike the Void update calls, this one emits the created FolderVo as the server returns it.
     */
    @POST("/1bPlus-web/api/folder/add")
    fun add(@Body folderVo: FolderVo): Observable<FolderVo>

    /*********************************幼儿园端文件夹相关接口*****************************************/

    /**
     * 编辑文件夹的名称
     * @param id folder id
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/updateFolderName")
    fun updateFolderName(@Query("id") id: Long, @Query("name") name: String): Observable<Void>

    /**
     * 调整文件夹的 order
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/changeFolderOrder")
    fun changeFolderOrderAdmin(@Body changeOrderVo: ChangeKFolderOrderVo): Observable<Void>

    /**
     * 删除文件夹
     * @param folderId 被删除的文件夹 id
     */
    @DELETE("/1bPlus-web/api/appKindergartenAdmin/deleteFolder")
    fun deleteFolderAdmin(@Query("folderId") folderId: Long): Observable<Void>

    /**
     * The admin version of add. It sends a FolderVo body to the appKindergartenAdmin route and
     * emits the FolderVo that comes back.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/addFolder")
    fun addFolder(@Body folderVo: FolderVo): Observable<FolderVo>


}
