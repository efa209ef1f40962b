/*
 * Singleton LastAction with no payload that can cross a Parcel: writing stores one int, and
 * reading consumes that int and returns the same object, so restored state still compares equal by
 * identity.
 */
package mobi.garlavel.common.viewmodel

import android.os.Parcel
import android.os.Parcelable

object None : LastAction(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<None> = object: Parcelable.Creator<None> {
        override fun createFromParcel(parcel: Parcel): None {
            parcel.readInt()
            return None
        }

        override fun newArray(size: Int): Array<None?> {
            return arrayOfNulls(size)
        }
    }
}
