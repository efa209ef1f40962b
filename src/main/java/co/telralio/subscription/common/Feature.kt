/*
 * Enumerates subscription features, parcelled by constant name in the same way as CommonSource.
 */
package co.telralio.subscription.common

import android.os.Parcel
import android.os.Parcelable

enum class Feature : Parcelable {
    ADS,
    VIDEO_SAVING,
    ICON,
    BADGE,
    NICK_COLOR,
    BIO_LINK,
    COMMENT_FORMATTING,
    FAST_LOADING;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            // A missing name throws at !!, and a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
