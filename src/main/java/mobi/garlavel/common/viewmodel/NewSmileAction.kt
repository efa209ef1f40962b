package mobi.garlavel.common.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The user smiled at the post [contentId]; the gallery that shows it marks it so when it is
 * shown again.
 */
data class NewSmileAction(val contentId: String) : LastAction(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewSmileAction> = object : Parcelable.Creator<NewSmileAction> {
            override fun createFromParcel(parcel: Parcel): NewSmileAction = NewSmileAction(parcel.readString()!!)

            override fun newArray(size: Int): Array<NewSmileAction?> = arrayOfNulls(size)
        }
    }
}
