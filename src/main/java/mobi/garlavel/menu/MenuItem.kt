package mobi.garlavel.menu

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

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

    /**
     * The item's plain title as the menu's toolbar shows it ("featured", "channel feed"); the new
     * menu design upper-cases its first letter.
     */
    val title: String
        get() = name.lowercase(Locale.ROOT).replace('_', ' ')

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
