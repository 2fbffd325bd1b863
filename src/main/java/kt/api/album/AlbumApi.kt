package kt.api.album

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import kt.api.KtAlbumPublishApi
import kt.api.helper.AlbumPublishHelper
import kt.bean.KtAlbumCreateVo
import kt.bean.KtAlbumVo
import kt.bean.KtCommonAPIResultVo
import rx.Observable
import rx.Subscription

/**
 * The class albums: the album service, creating and renaming an album, and the album list (my
 * albums, then the albums I joined) laid out for the two-column list.
 */
object AlbumApi {

    fun getApiService(): KtAlbumPublishApi = AlbumPublishHelper.getApi()

    fun createAlbum(album: KtAlbumCreateVo, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>): Subscription =
            getApiService().createAlbum(album)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

    fun updateAlbum(albumId: Long, album: KtAlbumCreateVo, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Boolean>>): Subscription =
            getApiService().updateAlbum(albumId, album)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

    /** My albums followed by the albums I joined (marked isMyJoin). */
    fun getAlbums(observer: ErrorHandlingSubscriber<List<KtAlbumVo>>): Subscription =
            Observable.zip(getApiService().findMyAlbum(), getApiService().findMyJoinAlbum()) { mine, joined ->
                val albums = ArrayList<KtAlbumVo>()
                mine?.forEach { it.isMyJoin = false; albums.add(it) }
                joined?.forEach { it.isMyJoin = true; albums.add(it) }
                albums
            }
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

    /**
     * Lays the albums out in two sections (mine, joined): the first album of a section carries the
     * section title (isFirstOne), the one beside it keeps the title's space (isSecondPos), and a
     * section with an odd count gets an empty cell (id -1) so the next section starts a new row.
     */
    fun getAlbumContents(albums: List<KtAlbumVo>, observer: ErrorHandlingSubscriber<List<KtAlbumVo>>): Subscription {
        val rows = ArrayList<KtAlbumVo>()
        for (section in listOf(albums.filter { !it.isMyJoin }, albums.filter { it.isMyJoin })) {
            if (section.isEmpty()) continue
            section.forEachIndexed { index, album ->
                album.isFirstOne = index == 0
                album.isSecondPos = index == 1
                rows.add(album)
            }
            if (section.size % 2 == 1) rows.add(KtAlbumVo(id = -1, isMyJoin = section[0].isMyJoin))
        }
        return Observable.just(rows as List<KtAlbumVo>).subscribe(observer)
    }
}
