package mobi.garlavel.studio.editing.precropping.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The span of one axis the server's pre-cropping proposes to keep, in pixels of the original: from
 * [min] to [max]. It travels inside [CropImageBoundaries], parcelled in that order.
 */
class CropSize(
    @field:SerializedName("min") val min: Int,
    @field:SerializedName("max") val max: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(min)
        dest.writeInt(max)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropSize> {
            override fun createFromParcel(parcel: Parcel) = CropSize(parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int): Array<CropSize?> = arrayOfNulls(size)
        }
    }
}
