/*
 * Carries a compilation id, an optional title and an optional share link to the grid across a
 * Parcel. The fields are written and read in the same order: id, title, link.
 */
package mobi.garlavel.explore2.ui.element.content.fragment.grid

import android.os.Parcel
import android.os.Parcelable
import mobi.garlavel.gallery.explore.ExploreItemParams

/**
 * The source parameters for the Explorer2 grid
 */
data class ZenvoRixCompilationParameters(
    val compilationId: String,
    val title: String?,
    val shareUrl: String?
) : ExploreItemParams() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZenvoRixCompilationParameters> =
            object : Parcelable.Creator<ZenvoRixCompilationParameters> {
                override fun createFromParcel(source: Parcel): ZenvoRixCompilationParameters {
                    // Only compilationId is forced non-null; title and shareUrl may come back
                    // null, which matches their nullable types.
                    return ZenvoRixCompilationParameters(
                        compilationId = source.readString()!!,
                        title = source.readString(),
                        shareUrl = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<ZenvoRixCompilationParameters?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so an absent title or link survives the round trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(compilationId)
        dest.writeString(title)
        dest.writeString(shareUrl)
    }

}
