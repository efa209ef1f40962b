package mobi.garlavel.evlarel

import android.os.Parcel
import android.os.Parcelable

/**
 * A channel feed the menu and the shuffle button open (a topic channel, or the shuffle feed):
 * passed to its gallery in the arguments under "intent.start_data", so it is Parcelable. A
 * restricted channel pages through the shuffle filter's cursor instead of the feed's own.
 */
data class ZenmeLin(
    val id: String,
    val title: String,
    val isShuffle: Boolean = false,
    val isRestricted: Boolean = false,
    val isNew: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeInt(if (isShuffle) 1 else 0)
        dest.writeInt(if (isRestricted) 1 else 0)
        dest.writeInt(if (isNew) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZenmeLin> = object : Parcelable.Creator<ZenmeLin> {
            override fun createFromParcel(parcel: Parcel): ZenmeLin = ZenmeLin(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                isShuffle = parcel.readInt() != 0,
                isRestricted = parcel.readInt() != 0,
                isNew = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<ZenmeLin?> = arrayOfNulls(size)
        }
    }
}
