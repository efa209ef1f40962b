/*
 * Carries a profile summary (avatar, subscriber counts, nickname, verification, colour, badge)
 * across a Parcel. writeToParcel writes the fields in declaration order, and CREATOR reads them
 * back in that same order, so both sides must change together.
 */
package mobi.garlavel.menu

import android.os.Parcel
import android.os.Parcelable

data class ProfileInfoInterop(
    val avatarUrl: String?,
    val subscribers: Int,
    val subscriptions: Int,
    val nickname: String,
    val isVerified: Boolean,
    val nicknameColor: Int?,
    val badgeUrl: String?,
) : Parcelable  {

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileInfoInterop> = object: Parcelable.Creator<ProfileInfoInterop> {
            // Reads mirror writeToParcel: the verified Boolean comes back as any nonzero int, and
            // the colour's presence int decides whether a second int is read.
            override fun createFromParcel(parcel: Parcel): ProfileInfoInterop = ProfileInfoInterop(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ProfileInfoInterop?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatarUrl)
        dest.writeInt(subscribers)
        dest.writeInt(subscriptions)
        dest.writeString(nickname)
        // Parcel has no plain Boolean write here, so it is stored as 1 or 0.
        dest.writeInt(if (isVerified) 1 else 0)
        // Presence flag followed by the value
        if (nicknameColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(nicknameColor)
        }
        dest.writeString(badgeUrl)
    }
}
