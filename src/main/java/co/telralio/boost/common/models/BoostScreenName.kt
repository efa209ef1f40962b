/*
 * Makes the screen-name enum Parcelable by writing its constant name as a string and reading it
 * back through valueOf, so only names of current constants parcel successfully.
 */
package co.telralio.boost.common.models

import android.os.Parcel
import android.os.Parcelable

enum class BoostScreenName : Parcelable {
    BOOST_BUTTON, BOOST_AUTOMATIC, SHARING_TOP, SHARING_BOTTOM;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoostScreenName> = Creator()
    }

    class Creator : Parcelable.Creator<BoostScreenName> {
        override fun createFromParcel(parcel: Parcel): BoostScreenName {
            // A null string fails the !! check, and a name that matches no constant makes valueOf
            // throw IllegalArgumentException.
            return BoostScreenName.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BoostScreenName?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
