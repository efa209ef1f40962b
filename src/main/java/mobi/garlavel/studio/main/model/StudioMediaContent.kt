/*
 * Carries one medium and its edits between studio screens in two forms: as a Parcelable for
 * arguments, and through kotlinx serialization, where both Uri fields go through UriSerializer.
 * writeToParcel and CREATOR must handle the same fields in the same order. The derived flags read
 * only the edit fields.
 */
package mobi.garlavel.studio.main.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.editing.viewmodel.StudioTrim
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import kotlinx.serialization.Serializable
import serialization.UriSerializer

/**
 * One picked medium on its way through the studio (import, editing, publish): where it is, what
 * type it is, where it came from and the edits made so far. Screens hand it on in arguments.
 */
@Serializable
data class StudioMediaContent(
    val id: String,
    @Serializable(with = UriSerializer::class)
    val uri: Uri,
    val mimeType: String,
    val source: String,
    @Serializable(with = UriSerializer::class)
    val thumbUri: Uri? = null,
    val caption: StudioCaption? = null,
    val crop: ZendeRio? = null,
    val trim: StudioTrim? = null,
    val isMuted: Boolean = false,
    val isSoundToggleVisible: Boolean = false
) : Parcelable {

    val isCropped: Boolean get() = crop != null

    /**
     * False for a null caption, null text or empty text; whitespace-only text still counts as a
     * caption.
     */
    val hasCaption: Boolean get() = !caption?.text.isNullOrEmpty()

    override fun describeContents(): Int = 0

    /**
     * CREATOR reads fields back by position only, so a field added here must be read at the same
     * point there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(uri, flags)
        dest.writeString(mimeType)
        dest.writeString(source)
        // The nullable fields thumbUri, caption, crop and trim go through writeParcelable, which
        // also accepts null; the matching reads then return null.
        dest.writeParcelable(thumbUri, flags)
        dest.writeParcelable(caption, flags)
        dest.writeParcelable(crop, flags)
        dest.writeParcelable(trim, flags)
        // Booleans travel as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(if (isMuted) 1 else 0)
        dest.writeInt(if (isSoundToggleVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudioMediaContent> {
            override fun createFromParcel(parcel: Parcel): StudioMediaContent {
                // The nested caption, crop and trim types are unmarshalled with this class's
                // loader.
                val loader = StudioMediaContent::class.java.classLoader
                // Arguments follow the constructor order, which is also the write order; the !! on
                // id, uri, mimeType and source throw if those were written as null.
                return StudioMediaContent(
                    parcel.readString()!!,
                    parcel.readParcelable<Uri>(loader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readInt() == 1,
                    parcel.readInt() == 1
                )
            }

            override fun newArray(size: Int): Array<StudioMediaContent?> = arrayOfNulls(size)
        }
    }
}
