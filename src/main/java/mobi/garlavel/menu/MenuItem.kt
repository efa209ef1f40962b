package mobi.garlavel.menu

import android.os.Parcel
import android.os.Parcelable

enum class MenuItem : Parcelable {
    FEATURED, COLLECTIVE, SUBSCRIPTIONS, PROFILE, EXPLORE, CHATS, MAP, CHANNEL_FEED, SHUFFLE, GAMES,
    PREMIUM, LTO, TRIAL, MY_PREMIUM, ACTIONS;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem> = object: Parcelable.Creator<MenuItem> {
            // Reads the constant name written by writeToParcel. valueOf throws on an unknown name,
            // so renaming a constant breaks parcels that were already written.
            override fun createFromParcel(parcel: Parcel): MenuItem =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<MenuItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
