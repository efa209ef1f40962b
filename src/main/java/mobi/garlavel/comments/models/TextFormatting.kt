/*
 * Holds six optional lists of TextRange, one per style, filled from JSON by the SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel writes the lists in a
 * fixed order (bold, italic, strikethrough, underline, quote, spoiler) as a presence flag, then a
 * count, then each range through TextRange's own writeToParcel. TextFormattingCreator reads the
 * same layout back in the same order, so the two must always change together. A null list comes
 * back null after a round trip, and an empty list comes back as an empty ArrayList.
 */
package mobi.garlavel.comments.models

import android.os.Parcel
import android.os.Parcelable

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Text formatting ranges of a comment, grouped by style.
 * Each list can be null if there is no formatting of that kind specified.
 */
@DontObfuscate
data class TextFormatting(
    @SerializedName("bold") val bold: List<TextRange>? = emptyList(),
    @SerializedName("italic") val italic: List<TextRange>? = emptyList(),
    @SerializedName("strikethrough") val strikethrough: List<TextRange>? = emptyList(),
    @SerializedName("underline") val underline: List<TextRange>? = emptyList(),
    @SerializedName("quote") val quote: List<TextRange>? = emptyList(),
    @SerializedName("spoiler") val spoiler: List<TextRange>? = emptyList()
) : Parcelable {

    /**
     * Each list takes one int flag and, when present, one int count followed by its ranges; for
     * example, a bold list of two ranges with both fields set writes 1, 2, then 1, loc, 1, len
     * twice, which is ten ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only the 0 flag and no count, while an empty list writes 1 then 0,
        // which is how the reader tells null from empty.
        if (bold == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(bold.size)
            // Ranges are written inline with no marker of their own, which works because the
            // element type TextRange is non-null.
            bold.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (italic == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(italic.size)
            italic.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (strikethrough == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(strikethrough.size)
            strikethrough.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (underline == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(underline.size)
            underline.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (quote == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(quote.size)
            quote.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // Spoiler is written last; a new style must be appended both here and in createFromParcel
        // at the same position, or every later read shifts.
        if (spoiler == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(spoiler.size)
            spoiler.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextFormatting> = TextFormattingCreator()
    }

    class TextFormattingCreator : Parcelable.Creator<TextFormatting> {
        override fun createFromParcel(parcel: Parcel): TextFormatting {
            // A nonzero flag means the list was present; the count then sizes the ArrayList and
            // sets how many ranges are read, so a count of 0 gives an empty list rather than null.
            val bold = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        // TextRange's creator consumes exactly the ints that
                        // TextRange.writeToParcel wrote, which leaves the parcel positioned at the
                        // next range or the next style flag.
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val italic = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val strike = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val underline = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val quote = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val spoiler = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<TextRange>(count).apply {
                    repeat(count) {
                        add(TextRange.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            // Passing the nulls explicitly overrides the emptyList defaults, so a list's nullness
            // survives the round trip.
            return TextFormatting(
                bold = bold,
                italic = italic,
                strikethrough = strike,
                underline = underline,
                quote = quote,
                spoiler = spoiler
            )
        }

        override fun newArray(size: Int): Array<TextFormatting?> {
            return arrayOfNulls(size)
        }
    }
}
