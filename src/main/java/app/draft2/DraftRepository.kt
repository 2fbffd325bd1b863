/*
 * Saves, reads, updates and deletes post drafts in draft_table, converting between PublishDataDto,
 * database rows and FeedDraftVo. Photo paths and their descriptions are each stored as one string.
 * joinPhotos encodes a list when writing and splitPhotos decodes it when reading. loadDrafts also
 * drops photos that are no longer on disk, along with their descriptions. Every query and write
 * goes through getRepository(), the single holder instance, so results do not depend on which
 * DraftRepository the method is called on. toPublishData turns a loaded draft back into a
 * PublishDataDto and keeps its id, so updateDraft can target the same row.
 */
package app.draft2

import android.content.ContentValues
import android.database.Cursor
import android.graphics.BitmapFactory
import app.draft.DraftDatabase
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.entity.FeedDraftVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.bean.publish.PublishDataDto
import java.text.SimpleDateFormat

class DraftRepository {
    /**
     * Each instance opens its own handle, but the methods below only use the holder instance's
     * handle.
     */
    private val database = DraftDatabase.obtain(BPlusApplication.getInstance())

    companion object PhotoListCodec {
        /** The one repository of the process, as callers reach it. */
        fun getInstance(): DraftRepository = RepositoryHolder.getRepository()

        // Returns the same object as getInstance, since both end at RepositoryHolderFactory's
        // instance.
        fun getRepository() = RepositoryHolder.RepositoryHolderFactory.getRepository()

        // Splits the stored paths and keeps only existing files that decode as images
        fun splitExistingPhotos(photosString: String?): MutableList<String>? {
             // Returns null when StringUtils.isEmpty accepts the string. If every entry is dropped, the result is
             // an empty list, not null.
             return if (!StringUtils.isEmpty(photosString)) {
                 // splitPhotos applies the same emptiness test, so it returns a list here. Copying
                 // it to a mutable list lets entries be removed through the iterator while
                 // looping.
                 splitPhotos(photosString)!!.toMutableList().also { photos ->
                     val iterator = photos.iterator()
                     while (iterator.hasNext()) {
                         val photo = iterator.next()

                         // Entries that FileUtils.isFileExists rejects are removed without any decode attempt.
                         if (!FileUtils.isFileExists(photo)) {
                             iterator.remove()
                             continue
                         }

                         // With inJustDecodeBounds set, decodeFile reads only the image header
                         // into outWidth and outHeight and returns no bitmap, so checking a file
                         // allocates no pixel memory.
                         val options = BitmapFactory.Options().also {
                             it.inJustDecodeBounds = true
                         }

                         BitmapFactory.decodeFile(photo, options)
                         // A zero dimension means the file was not read as an image, so the entry
                         // is dropped even though the file exists.
                         if (options.outHeight == 0 || options.outWidth == 0) {
                             iterator.remove()
                         }
                     }
                 }
             } else {
                 null
             }
         }
         // Joins entries with ';' and adds no trailing separator. ["a.jpg", "b.jpg"] gives
         // "a.jpg;b.jpg", and an empty list gives "". Within an entry '%' is written as "%25" and
         // ';' as "%3B", so the split functions give the same entries back.
         fun joinPhotos(photos: ArrayList<String>): String {
            var joined = ""

            val pathCount = photos.size
            var count = 0
            photos.forEach {
                joined = joined + it.replace("%", "%25").replace(";", "%3B")
                if (count < pathCount - 1) {
                    joined = joined + ";"
                }
                count++
            }

            return joined
        }
        // Reverses joinPhotos by splitting on ';' and then decoding "%3B" before "%25". For
        // example, "a%253Bb" has no "%3B" match and then becomes "a%3Bb", the string that was
        // originally joined. Returns null for input that StringUtils.isEmpty accepts.
        fun splitPhotos(photosString: String?): List<String>? {
             return when {
                 !StringUtils.isEmpty(photosString) -> photosString!!.split(";").map { it.replace("%3B", ";").replace("%25", "%") }
                 else -> null
             }
         }
     }
    class RepositoryHolder {
        companion object RepositoryHolderFactory {
            /**
             * Created when RepositoryHolderFactory is first used, and that creation opens the
             * database.
             */
            private val instance = DraftRepository()

            fun getRepository() = instance
        }
    }

    //新建草稿
    fun insertDraft(data:PublishDataDto?):Long{
        // A null dto writes nothing and returns -1. Otherwise the result is whatever insertRow
        // reports.
        if(data != null){

            val values = ContentValues().also { values ->
                values.put("title", data.title ?: "")
                values.put("desc", data.desc ?: "")
                values.put("tags", data.originalTag ?: "")
                values.put("coverIdx", data.coverIdx)

                // When a list is empty its column is left out of the row, unlike updateDraft,
                // which writes an empty string.
                if(ViewFormatUtils.isNotEmpty(data.selectedPhotos)){
                    values.put("photo", PhotoListCodec.joinPhotos(data.selectedPhotos!!) )
                }

                if(ViewFormatUtils.isNotEmpty(data.photoDescs)){
                    values.put("photos_desc", PhotoListCodec.joinPhotos(data.photoDescs!!) )
                }
                values.put("videocover", data.mVideoCoverPath)
            }

            return getRepository().database.insertRow("draft_table", values)
        }
        return -1
    }

    //移除草稿
    fun deleteDraft(id:Long):Int{
        // Deletes only rows whose _id equals the given id.
        return getRepository().database.deleteRows("draft_table", " _id = ? ", arrayOf(id.toString()))
    }

    //统计草稿
    fun countDraft(draftId: Long): Int {
        var rows = 0
        // rows stays 0 unless queryWith runs the callback with a cursor, whose count is the number
        // of matching rows.
        getRepository().database.queryWith("draft_table", null, " _id = ? ", arrayOf(draftId.toString()), null, null, null) { cursor: Cursor ->
            rows = cursor.count
        }
        return rows
    }

    //获取草稿
    fun loadDrafts():MutableList<FeedDraftVo>{
        val drafts = mutableListOf<FeedDraftVo>()
        getRepository().database.queryAll("draft_table"){ cursor: Cursor ->

            while(cursor.moveToNext()){
                val draftId = cursor.getLong(cursor.getColumnIndex("_id"))
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val desc = cursor.getString(cursor.getColumnIndex("desc"))
                val tags = cursor.getString(cursor.getColumnIndex("tags"))
                // A null createData value gives a null date. A non-null value is parsed with the
                // pattern yyyy-MM-dd HH:mm.
                val createDate = cursor.getString( cursor.getColumnIndex("createData"))?.let { SimpleDateFormat("yyyy-MM-dd HH:mm").parse(it) }
                val coverIdx = cursor.getInt(cursor.getColumnIndex("coverIdx"))
                val photosString= cursor.getString(cursor.getColumnIndex("photo"))
                val photosDescString= cursor.getString(cursor.getColumnIndex("photos_desc"))
                val videocover= cursor.getString(cursor.getColumnIndex("videocover"))
                //生成FeedDraftVo
                drafts.add(FeedDraftVo().also {data->
                    data.id=draftId
                    data.title=title
                    data.desc=desc
                    data.tags=tags
                    data.createDate=createDate

                    data.coverIndex=coverIdx
                    // Only photos are checked against disk here. A description stays only while its
                    // photo does, so each one keeps to its photo.
                    data.photos=PhotoListCodec.splitExistingPhotos(photosString)
                    // The unfiltered list keeps each description aligned with its photo by index.
                    // For example, stored photos "a;b;c" with b gone give photos [a, c], and
                    // descriptions "x;y;z" keep indices 0 and 2, giving [x, z].
                    val storedPhotos = PhotoListCodec.splitPhotos(photosString).orEmpty()
                    data.photosDesc=PhotoListCodec.splitPhotos(photosDescString)?.filterIndexed { i, _ -> data.photos?.contains(storedPhotos.getOrElse(i) { "" }) == true }
                    data.videoCover=videocover
                })
            }
        }
        return drafts
    }

    //根据草稿ID 更新草稿信息
    fun updateDraft(data:PublishDataDto?):Int{
        if (data != null) {
            val values = ContentValues().also { values ->
                values.put("title", data.title ?: "")
                values.put("desc", data.desc ?: "")
                values.put("tags", data.originalTag ?: "")
                values.put("coverIdx", data.coverIdx)

                // An empty list clears the stored "photo" value.
                // The same applies to "photos_desc" below.
                if (ViewFormatUtils.isNotEmpty(data.selectedPhotos)) {
                    values.put("photo", PhotoListCodec.joinPhotos(data.selectedPhotos!!))
                } else {
                    values.put("photo", "")
                }

                if (ViewFormatUtils.isNotEmpty(data.photoDescs)) {
                    values.put("photos_desc", PhotoListCodec.joinPhotos(data.photoDescs!!))
                } else {
                    values.put("photos_desc", "")
                }
                values.put("videocover", data.mVideoCoverPath)
            }

            // Matches the row by the dto's draftId, so the dto must come from a saved draft, for
            // example through toPublishData.
            return getRepository().database.updateRows("draft_table",values," _id = ? ", arrayOf(data.draftId.toString()))
        }
        return -1
    }


    fun getDatabase(): DraftDatabase {
        return database
    }
    /**
     * Because the lists are copied into new ArrayLists, edits to the returned dto's lists leave
     * the draft's lists unchanged. Null lists leave the dto's own defaults in place.
     */
    fun toPublishData(draft: FeedDraftVo) = PublishDataDto().also {
        it.draftId = draft.id
        it.title = draft.title
        it.desc = draft.desc
        it.originalTag = draft.tags
        it.coverIdx = draft.coverIndex
        if (draft.photos != null) {
            it.selectedPhotos = ArrayList(draft.photos)
        }
        if (draft.photosDesc != null) {
            it.photoDescs = ArrayList(draft.photosDesc)
        }
        it.mVideoCoverPath = draft.videoCover
    }

}
