/*
 * Carries the fields needed to create an album feed entry between Android components by flattening
 * them into a Parcel and rebuilding them through CREATOR. The secondary constructor must read
 * values in exactly the order writeToParcel writes them.
 */
package kt.bean

import android.os.Parcel
import android.os.Parcelable

data class KtAlbumFeedCreateVo(var userId: Long? = null,
                               var albumId: Long? = null,
                               var descs: String? = null,
                               var imgFiles: List<String>? = null,
                               var videoFile: String? = null,
                               var type: AlbumFeedType = AlbumFeedType.IMAGE) : Parcelable {
    /**
     * Reads the six values back in write order. A null type string falls back to IMAGE, while an
     * unknown name makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString()?.let { AlbumFeedType.valueOf(it) } ?: AlbumFeedType.IMAGE) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each Long, so a null userId or albumId survives the round trip.
        parcel.writeValue(userId)
        parcel.writeValue(albumId)
        parcel.writeString(descs)
        parcel.writeStringList(imgFiles)
        parcel.writeString(videoFile)
        // Stored as the enum constant's name, so the reader's valueOf must find a constant with
        // that exact name.
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KtAlbumFeedCreateVo> {
        override fun createFromParcel(parcel: Parcel): KtAlbumFeedCreateVo {
            return KtAlbumFeedCreateVo(parcel)
        }

        override fun newArray(size: Int): Array<KtAlbumFeedCreateVo?> {
            return arrayOfNulls(size)
        }
    }
}
