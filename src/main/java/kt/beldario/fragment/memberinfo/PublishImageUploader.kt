/*
 * Uploads each media path selected in a publish draft, one after another, and collects the
 * server's returned strings in selection order. Each upload waits on CornerHelper.uploadFile2
 * through toBlocking().first(), so the calling thread blocks until every item has finished. Videos
 * are sent as raw files and images as compressed bytes; both are sent with a width and height
 * taken from a compressed image.
 */
package kt.beldario.fragment.memberinfo

import android.content.Context
import android.net.Uri
import com.velbemex.client.Utils.AppUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.io.File
import kt.api.helper.CornerHelper
import kt.bean.publish.PublishDataDto
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublishImageUploader {
    companion object {
        fun uploadPhotos(context: Context, publishDataDto: PublishDataDto?): java.util.ArrayList<String> {
            val uploadedPhotosURL = java.util.ArrayList<String>()
            // A null draft or an empty selection returns an empty list and makes no request.
            if (publishDataDto == null || !ViewFormatUtils.isNotEmpty(publishDataDto.selectedPhotos)) {
                return uploadedPhotosURL
            }
            var i = 0
            val length = publishDataDto.selectedPhotos!!.size
            for (key in publishDataDto.selectedPhotos!!) {
                // Any path containing ".mp4" is treated as video. Its width and height come from
                // compressing the draft's video cover image, not the video itself.
                if (key.contains(".mp4")) {
                    val compressImage = AppUtils.compressImage(context, publishDataDto.mVideoCoverPath, 480, 960)
                    val width = compressImage.getWidth()
                    val height = compressImage.getHeight()
                    val file = File(key)
                    val body = RequestBody.create(MediaType.parse("video/mp4"), file)
                    // The form field is "file", and the loop index is prefixed to the file name.
                    // For example, the second item "clip.mp4" is sent as "1clip.mp4".
                    uploadedPhotosURL.add(CornerHelper.uploadFile2(MultipartBody.Part.createFormData("file", i.toString() + file.getName(), body), width, height).toBlocking().first() as String)
                } else {
                    // Images are sent as the compressed bytes, with the content type reported by
                    // the compression, rather than as the original file.
                    val compressImage2 = AppUtils.compressImage(context, key, 480, 960)
                    val fromFile = Uri.fromFile(File(key))
                    val width2 = compressImage2.getWidth()
                    val height2 = compressImage2.getHeight()
                    val body2 = RequestBody.create(MediaType.parse(compressImage2.getContentType()), compressImage2.getFileBytes())
                    // Builds the same index prefix as the video branch, so the first image "a.jpg"
                    // is named "0a.jpg".
                    val sb = StringBuilder()
                    sb.append(i)
                    sb.append("")
                    uploadedPhotosURL.add(CornerHelper.uploadFile2(MultipartBody.Part.createFormData("file", sb.toString() + fromFile.getLastPathSegment(), body2), width2, height2).toBlocking().first() as String)
                }
                i++
            }
            return uploadedPhotosURL
        }
    }
}
