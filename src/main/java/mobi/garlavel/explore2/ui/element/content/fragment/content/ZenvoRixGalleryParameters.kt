/*
 * Carries a compilation id, content id, title and offer flag to the gallery across a Parcel.
 * writeToParcel writes the three strings and then the flag as 1 or 0, and CREATOR reads them back
 * in that same order, so both must change together.
 */
package mobi.garlavel.explore2.ui.element.content.fragment.content

import android.os.Parcel
import android.os.Parcelable
import mobi.garlavel.gallery.explore.ExploreItemParams

/**
 * The source parameters for the Explorer2 gallery
 */
data class ZenvoRixGalleryParameters(
    val compilationId: String,
    val contentId: String,
    val title: String,
    val isOpenByOffer: Boolean
) : ExploreItemParams() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZenvoRixGalleryParameters> =
            object : Parcelable.Creator<ZenvoRixGalleryParameters> {
                override fun createFromParcel(source: Parcel): ZenvoRixGalleryParameters {
                    // Each string is forced non-null, so a null in the parcel throws here, and any
                    // nonzero int becomes true.
                    return ZenvoRixGalleryParameters(
                        compilationId = source.readString()!!,
                        contentId = source.readString()!!,
                        title = source.readString()!!,
                        isOpenByOffer = source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ZenvoRixGalleryParameters?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(compilationId)
        dest.writeString(contentId)
        dest.writeString(title)
        dest.writeInt(if (isOpenByOffer) 1 else 0)
    }

}
