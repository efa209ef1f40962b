/*
 * LastAction that carries a Bundle through a Parcel. writeToParcel stores only the bundle, and
 * CREATOR reads it back with this class's class loader so Parcelable values inside the bundle can
 * be rebuilt.
 */
package mobi.garlavel.common.viewmodel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class VideoUploadingAction(
    val bundle: Bundle
) : LastAction(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoUploadingAction> =
            object: Parcelable.Creator<VideoUploadingAction> {
                override fun createFromParcel(parcel: Parcel): VideoUploadingAction {
                    // Reading must mirror writeToParcel exactly: one bundle and nothing else; a
                    // null bundle on read throws through the non-null assertion.
                    return VideoUploadingAction(
                        parcel.readBundle(
                            VideoUploadingAction::class.java.classLoader
                        )!!
                    )
                }

                override fun newArray(size: Int): Array<VideoUploadingAction?> {
                    return arrayOfNulls(size)
                }

            }

    }
}
