/*
 * Lists the places a subscription flow can start from, and makes them Parcelable by writing each
 * constant's name as a string.
 */
package co.telralio.subscription.common

import android.os.Parcel
import android.os.Parcelable

enum class CommonSource : Parcelable {
    PROFILE,
    EDIT_PROFILE,
    FEED,
    SHOW_ON_START,
    MENU,
    SAVE_VIDEO,
    USER_PROFILE,
    HIDE_AD_BANNER,
    AD_REPORT,
    SETTINGS,
    ELEMENT,
    SAVE_NO_WATERMARK,
    DEEPLINK,
    DEEPLINK_PE,
    DEEPLINK_PUSH,
    MY_PREMIUM,
    PAYWALL,
    COMMENT_FORMATTING,
    FAST_LOADING,
    RENEW_DIALOG;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CommonSource> {
        override fun createFromParcel(parcel: Parcel): CommonSource {
            // The value is read back by name, so renaming a constant breaks parcels written under
            // the old name. A null string throws at !!, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            return CommonSource.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CommonSource?> {
            return arrayOfNulls(size)
        }
    }
}
