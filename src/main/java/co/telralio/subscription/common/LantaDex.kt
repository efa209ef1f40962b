/*
 * Holds one link entry: a required url plus optional display text, icon url and social network,
 * parcelled as four strings in field order.
 */
package co.telralio.subscription.common

import android.os.Parcel
import android.os.Parcelable

data class LantaDex(
    val url: String,
    val displayUrl: String?,
    val iconUrl: String?,
    val socialNetwork: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No class name or marker is written, so readers must know the type and call CREATOR directly,
     * as UserPremiumParams does.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(displayUrl)
        dest.writeString(iconUrl)
        dest.writeString(socialNetwork)
    }

    companion object CREATOR : Parcelable.Creator<LantaDex> {
        override fun createFromParcel(parcel: Parcel): LantaDex {
            // Only url is required; a null there throws at !!.
            val url = parcel.readString()!!
            val displayUrl = parcel.readString()
            val iconUrl = parcel.readString()
            val socialNetwork = parcel.readString()
            return LantaDex(url, displayUrl, iconUrl, socialNetwork)
        }

        override fun newArray(size: Int): Array<LantaDex?> {
            return arrayOfNulls(size)
        }
    }
}
