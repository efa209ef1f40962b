package mobi.garlavel.common.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The user unsmiled the post [contentId]; the gallery that shows it marks it so when it is
 * shown again.
 */
data class NewUnSmileAction(val contentId: String) : LastAction(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUnSmileAction> = object : Parcelable.Creator<NewUnSmileAction> {
            override fun createFromParcel(parcel: Parcel): NewUnSmileAction = NewUnSmileAction(parcel.readString()!!)

            override fun newArray(size: Int): Array<NewUnSmileAction?> = arrayOfNulls(size)
        }
    }
}
