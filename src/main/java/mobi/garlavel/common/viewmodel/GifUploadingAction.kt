package mobi.garlavel.common.viewmodel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * A GIF upload that waits on a captcha: its upload extras are kept as the gallery's last action,
 * so the upload can be sent again once the captcha is solved (the video twin is
 * [VideoUploadingAction]).
 */
data class GifUploadingAction(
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
        val CREATOR: Parcelable.Creator<GifUploadingAction> =
            object: Parcelable.Creator<GifUploadingAction> {
                override fun createFromParcel(parcel: Parcel): GifUploadingAction {
                    return GifUploadingAction(
                        parcel.readBundle(
                            GifUploadingAction::class.java.classLoader
                        )!!
                    )
                }

                override fun newArray(size: Int): Array<GifUploadingAction?> {
                    return arrayOfNulls(size)
                }

            }

    }
}
