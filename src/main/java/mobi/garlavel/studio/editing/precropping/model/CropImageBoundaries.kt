/*
 * Holds a vertical and a horizontal CropSize that Gson stores under the keys "v" and "h" and that
 * can also go through an Android Parcel. writeToParcel hands the parcel to each CropSize in turn.
 * The nested Creator, published as CREATOR, rebuilds the object by reading both sizes back.
 */
package mobi.garlavel.studio.editing.precropping.model

import android.os.Parcel
import android.os.Parcelable
import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
class CropImageBoundaries(
        @field:SerializedName("v") val vertical: CropSize,
        @field:SerializedName("h") val horizontal: CropSize) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order matters: nothing in the parcel marks which size is which, so swapping these two
        // calls would swap the dimensions on read.
        vertical.writeToParcel(dest, flags)
        horizontal.writeToParcel(dest, flags)
    }

    // Reads both sizes in the order writeToParcel writes them: vertical, then horizontal.
    class Creator : Parcelable.Creator<CropImageBoundaries> {
        override fun createFromParcel(parcel: Parcel): CropImageBoundaries {
            val creator: Parcelable.Creator<CropSize> = CropSize.CREATOR
            return CropImageBoundaries(creator.createFromParcel(parcel), creator.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CropImageBoundaries?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropImageBoundaries> = Creator()
    }
}
