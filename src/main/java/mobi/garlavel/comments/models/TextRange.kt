/*
 * Stores an optional start location and length of a formatted text segment, and parcels each value
 * as a presence flag followed by the value when it is present. The creator reads location and then
 * length, the same order writeToParcel writes them.
 */
package mobi.garlavel.comments.models

import android.os.Parcel
import android.os.Parcelable

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

/**
 * Text ranges are pairs of integers, representing starting point
 * and length of formatted segment of text.
 */
@DontObfuscate
data class TextRange(
    @SerializedName("location") val location: Int? = null,
    @SerializedName("length") val length: Int? = null
) : Parcelable {

    /**
     * A range takes two to four ints; for example, location 5 with a null length writes 1, 5, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (location == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(location)
        }
        if (length == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(length)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextRange> = TextRangeCreator()
    }

    class TextRangeCreator : Parcelable.Creator<TextRange> {
        /**
         * Kotlin evaluates arguments left to right, so each flag is read before its value and
         * location is read before length, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): TextRange {
            return TextRange(
                location = if (parcel.readInt() != 0) parcel.readInt() else null,
                length = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<TextRange?> {
            return arrayOfNulls(size)
        }
    }
}
