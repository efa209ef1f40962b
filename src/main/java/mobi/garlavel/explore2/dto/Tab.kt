package mobi.garlavel.explore2.dto

import android.os.Parcel
import android.os.Parcelable
import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

/**
 * One tab of the explore screen as the server lists it: its id (which the active tab and the
 * tab requests name) and the title shown on it. Kept in saved state, hence parcelable.
 */
@DontObfuscate
data class Tab(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tab> = object : Parcelable.Creator<Tab> {
            override fun createFromParcel(parcel: Parcel) = Tab(parcel.readInt(), parcel.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<Tab>(size)
        }
    }
}
