/*
 * Carries an ad report's type, status, id, tier and screenshot string across a Parcel, writing the
 * five strings in a fixed order that CREATOR reads back in the same order.
 */
package mobi.garlavel.ads.report

import android.os.Parcel
import android.os.Parcelable
import co.`milavia`.bricks.DontObfuscate

@DontObfuscate
data class AdReportParcelableData(
    val adType: String,
    val adStatus: String,
    val adId: String?,
    val adTier: String?,
    val adScreenshot: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(adType)
            writeString(adStatus)
            writeString(adId)
            writeString(adTier)
            writeString(adScreenshot)
        }
    }

    companion object {
        /**
         * Exposed as a static field, which is where the platform looks up a Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdReportParcelableData> {
            // Reads must follow the write order exactly; the first two fields are non-null, so a
            // parcel holding null for either throws here.
            override fun createFromParcel(parcel: Parcel) = AdReportParcelableData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<AdReportParcelableData?> = arrayOfNulls(size)
        }
    }
}
