/*
 * Wraps a RegionCode read from the JSON key "code", turns it into a localized display name from
 * string resources, and carries it through Parcels. Writing stores only the enum constant's name,
 * and the Creator rebuilds the region from that name, so both sides must use the same RegionCode
 * constants.
 */
package mobi.garlavel.rest.content

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import co.briroto.x.R
import com.google.gson.annotations.SerializedName
import mobi.garlavel.international.domain.RegionCode

data class Region(
    @field:SerializedName("code") val regionCode: RegionCode = RegionCode.UNKNOWN
) : Parcelable {

    /**
     * Maps each code to its localized label; UNKNOWN uses the same string as USA, so an
     * unrecognized region is shown as the US one.
     */
    fun getRegionName(context: Context): String = when(regionCode) {
        RegionCode.BRAZIL -> context.getString(R.string.localization_brazil)
        RegionCode.RUSSIA -> context.getString(R.string.localization_ru)
        RegionCode.USA -> context.getString(R.string.localization_us)
        RegionCode.GERMANY -> context.getString(R.string.localization_de)
        RegionCode.MEXICO -> context.getString(R.string.localization_mx)
        RegionCode.SPAIN -> context.getString(R.string.localization_es)
        RegionCode.UK -> context.getString(R.string.localization_uk)
        RegionCode.ITALY -> context.getString(R.string.localization_it)
        RegionCode.FRANCE -> context.getString(R.string.localization_fr)
        RegionCode.TURKEY -> context.getString(R.string.localization_tr)
        RegionCode.INDIA -> context.getString(R.string.localization_in)
        RegionCode.PAKISTAN -> context.getString(R.string.localization_pk)
        RegionCode.PHILIPPINES -> context.getString(R.string.localization_ph)
        RegionCode.MALAYSIA -> context.getString(R.string.localization_my)
        RegionCode.NIGERIA -> context.getString(R.string.localization_ng)
        RegionCode.INDONESIA -> context.getString(R.string.localization_id)
        RegionCode.SOUTH_AFRICA -> context.getString(R.string.localization_za)
        RegionCode.UNKNOWN -> context.getString(R.string.localization_us)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regionCode.name)
    }

    class Creator : Parcelable.Creator<Region> {
        /**
         * RegionCode.valueOf throws IllegalArgumentException if the stored name matches no
         * constant, and a null string fails the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel) =
            Region(RegionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<Region>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Region> = Creator()
    }
}
