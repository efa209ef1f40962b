/*
 * Pairs a user id with a blocked flag, parceled as the id string followed by the flag as an int.
 * Only isBlocked has a SerializedName, so Gson uses the property name id as that field's JSON key.
 */
package mobi.garlavel.comments.models

import android.os.Parcel
import android.os.Parcelable

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

/**
 * Blocked state of a user.
 *
 * @param id User id.
 * @param isBlocked Whether user is blocked or not.
 */
@DontObfuscate
data class UserBlockedInfo(
    val id: String,
    @SerializedName("is_blocked") val isBlocked: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The boolean is encoded as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isBlocked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBlockedInfo> = UserBlockedInfoCreator()
    }

    class UserBlockedInfoCreator : Parcelable.Creator<UserBlockedInfo> {
        override fun createFromParcel(parcel: Parcel): UserBlockedInfo {
            // The id is read with !!, so a null string at that position throws
            // NullPointerException; writeToParcel always writes a non-null id.
            return UserBlockedInfo(
                id = parcel.readString()!!,
                isBlocked = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserBlockedInfo?> {
            return arrayOfNulls(size)
        }
    }
}
