package mobi.garlavel.actionsheet

import android.os.Parcel
import android.os.Parcelable

/**
 * What the action sheet needs to know about one content item, taken from the item when the sheet
 * opens: its id and the flags that decide which actions (save, republish, pin, boost, report,
 * delete …) it offers. Parcelable, because it travels in the sheet's arguments.
 */
data class GarlaVelInterop(
    val id: String,
    val state: String?,
    val type: String?,
    val isAbused: Boolean,
    val hasSource: Boolean,
    val isRepublished: Boolean,
    val hasExtraInfo: Boolean,
    val canBeSaved: Boolean,
    val canBeBoosted: Boolean,
    val isCreatedByMe: Boolean,
    val isInMyGallery: Boolean,
    val isPinnable: Boolean,
    val isTextOnlyContent: Boolean,
    val isPictureContent: Boolean,
    val isVideoContent: Boolean,
    val isYoutubeContent: Boolean
) : Parcelable {

    fun contentId(): String = id

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(state)
        dest.writeString(type)
        dest.writeBooleanArray(
            booleanArrayOf(
                isAbused, hasSource, isRepublished, hasExtraInfo, canBeSaved, canBeBoosted, isCreatedByMe,
                isInMyGallery, isPinnable, isTextOnlyContent, isPictureContent, isVideoContent, isYoutubeContent
            )
        )
    }

    class Creator : Parcelable.Creator<GarlaVelInterop> {
        override fun createFromParcel(parcel: Parcel): GarlaVelInterop {
            val id = parcel.readString()!!
            val state = parcel.readString()
            val type = parcel.readString()
            val f = BooleanArray(FLAG_COUNT).also { parcel.readBooleanArray(it) }
            return GarlaVelInterop(
                id, state, type, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12]
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GarlaVelInterop>(size)
    }

    companion object {
        private const val FLAG_COUNT = 13

        @JvmField
        val CREATOR: Parcelable.Creator<GarlaVelInterop> = Creator()
    }
}
