package exif

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import java.io.IOException

/** Reads how a picture was taken (its Exif orientation tag), so its decode can turn it upright. */
object ExifOrientation {

    /** The Exif orientation tag value; normal when the picture carries none or cannot be opened. */
    @JvmStatic
    fun readOrientation(context: Context, uri: Uri): Int =
        try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
}
