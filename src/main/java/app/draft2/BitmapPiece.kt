/*
 * Describes one image entry for a multi-type list adapter, holding a bitmap, a drawable or a url,
 * with sizes of -1 when unknown.
 */
package app.draft2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class BitmapPiece(
    var width: Int=-1,
    var height: Int=-1,
    var bitmap: Bitmap?=null,
    var url: String?=null,
    var isUrl: Boolean=false,
    var drawable:Drawable?=null) :Serializable,MultiItemEntity{
    /**
     * Every piece reports type 50, which the adapter maps to a single layout.
     */
    override fun getItemType(): Int {
        return 50

    }

    override fun toString(): String {
        return "KtBitmapPiece(width=$width, height=$height, bitmap=$bitmap, url=$url, isUrl=$isUrl, drawable=$drawable)"
    }
}
