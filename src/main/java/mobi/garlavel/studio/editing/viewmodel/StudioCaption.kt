/*
 * Describes one caption: its position, color scheme, text with a selection range, an optional text
 * size and an optional Uri, all with defaults. kotlinx.serialization saves it, with UriSerializer
 * for the Uri. It can also be written to a Parcel field by field. CREATOR must read the fields in
 * exactly the order writeToParcel writes them.
 */
package mobi.garlavel.studio.editing.viewmodel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.caption.CaptionColorScheme
import app.caption.CaptionSwitcherPosition
import kotlinx.serialization.Serializable
import serialization.UriSerializer

@Serializable
data class StudioCaption(val direction: CaptionSwitcherPosition = CaptionSwitcherPosition.TOP,
                         val color: CaptionColorScheme = CaptionColorScheme.WHITE,
                         val text: String = "",
                         val selectionStart: Int = 0,
                         val selectionEnd: Int = 0,
                         val textSize: Float? = null,
                         @Serializable(with = UriSerializer::class)
                         val captionUri: Uri? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by their constant name and read back with valueOf, which throws
        // IllegalArgumentException for a name that no constant has.
        parcel.writeString(direction.name)
        parcel.writeString(color.name)
        parcel.writeString(text)
        parcel.writeInt(selectionStart)
        parcel.writeInt(selectionEnd)
        // The nullable float is stored as an int flag followed by the value only when one is
        // present. For example, null writes just 0, while 18.5f writes 1 and then 18.5.
        if (textSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(textSize)
        }
        // The Uri is written with its class information, so a null Uri is also allowed and reads
        // back as null.
        parcel.writeParcelable(captionUri, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudioCaption> {
            override fun createFromParcel(parcel: Parcel): StudioCaption {
                return StudioCaption(
                        direction = CaptionSwitcherPosition.valueOf(parcel.readString()!!),
                        color = CaptionColorScheme.valueOf(parcel.readString()!!),
                        text = parcel.readString()!!,
                        selectionStart = parcel.readInt(),
                        selectionEnd = parcel.readInt(),
                        textSize = if (parcel.readInt() == 0) null else parcel.readFloat(),
                        captionUri = parcel.readParcelable<Uri>(StudioCaption::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<StudioCaption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
