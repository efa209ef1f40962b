package co.telralio.synonix

import android.os.Parcel
import android.os.Parcelable

/**
 * Where the "my premium" screen (SynoNix) was opened from; it travels in the screen's arguments
 * under "source" and names the screen in its analytics. Parcelled by name, as CommonSource is.
 */
enum class Source : Parcelable {
    MENU,
    SETTINGS,
    PAYWALL,
    DEEPLINK;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
    }
}
