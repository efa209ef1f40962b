package mobi.garlavel.studio.editing.viewmodel

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The kept part of a video in milliseconds; editors pass it between screens in arguments, so it is
 * Parcelable. An end of -1 means "to the end of the video".
 */
@Serializable
data class StudioTrim(val startMillis: Long, val endMillis: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startMillis)
        dest.writeLong(endMillis)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudioTrim> {
            override fun createFromParcel(parcel: Parcel) = StudioTrim(parcel.readLong(), parcel.readLong())
            override fun newArray(size: Int): Array<StudioTrim?> = arrayOfNulls(size)
        }
    }
}
