package mobi.garlavel.comments.models

import android.os.Parcel
import android.os.Parcelable

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

/**
 * A single user mention inside a comment text.
 * [startIndex] and [stopIndex] bound the mention within the comment text.
 * [id] stands for id of the mention.
 * [userId] stands for id of the user this mention points at.
 * [nick] stands for a nick of the user.
 */
@DontObfuscate
data class Mention(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("nick") val nick: String,
    @SerializedName("start_index") val startIndex: Int,
    @SerializedName("stop_index") val stopIndex: Int,
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them: three strings, then the start
     * and stop indices. The !! never fires on parcels written by writeToParcel, because the
     * strings it writes are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * This field order is the parcel layout, so it must stay in step with the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(nick)
        parcel.writeInt(startIndex)
        parcel.writeInt(stopIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = MentionCreator()
    }

    class MentionCreator : Parcelable.Creator<Mention> {
        override fun createFromParcel(parcel: Parcel): Mention {
            return Mention(parcel)
        }

        override fun newArray(size: Int): Array<Mention?> {
            return arrayOfNulls(size)
        }
    }
}
