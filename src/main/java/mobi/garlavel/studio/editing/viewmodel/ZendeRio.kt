/*
 * Pairs two Rects, cropRect and reverseCropRect, which RectSerializer handles for
 * kotlinx.serialization. For a Parcel, both are written as nested parcelables in a fixed order.
 * The nested Creator, published as CREATOR, reads them back in that same order.
 */
package mobi.garlavel.studio.editing.viewmodel

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import serialization.RectSerializer

@Serializable
data class ZendeRio(
        @Serializable(with = RectSerializer::class)
        val cropRect: Rect,
        @Serializable(with = RectSerializer::class)
        val reverseCropRect: Rect
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(cropRect, flags)
        dest.writeParcelable(reverseCropRect, flags)
    }

    class Creator : Parcelable.Creator<ZendeRio> {
        override fun createFromParcel(parcel: Parcel): ZendeRio {
            // Both reads use a non-null assertion, so if either Rect reads back as null,
            // createFromParcel throws NullPointerException rather than building the object.
            return ZendeRio(parcel.readParcelable<Rect>(ZendeRio::class.java.classLoader)!!,
                    parcel.readParcelable<Rect>(ZendeRio::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<ZendeRio?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZendeRio> = Creator()
    }
}
