/*
 * Carries an external link with optional display url, icon url and social network name, and lets
 * Android pass it through a Parcel.
 */
package mobi.garlavel.rest.content

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExternalLink(
        @SerializedName("url") val url: String,
        @SerializedName("displayUrl") val displayUrl: String?,
        @SerializedName("iconUrl") val iconUrl: String?,
        @SerializedName("socialNetwork") val socialNetwork: String?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so both methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(displayUrl)
        dest.writeString(iconUrl)
        dest.writeString(socialNetwork)
    }

    class Creator : Parcelable.Creator<ExternalLink> {

        /**
         * url is non-null, so if readString returns null for it, the !! assertion throws a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ExternalLink =
                ExternalLink(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())


        override fun newArray(size: Int): Array<ExternalLink?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * parcelables.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalLink> = Creator()
    }
}
