package bitmaps

import android.graphics.Bitmap
import android.os.Build

/** Bitmap checks the image helpers make before handing a bitmap to a software transformation. */
object BitmapDrawables {

    /** A hardware bitmap lives only in graphics memory, so its pixels cannot be read or blurred. */
    @JvmStatic
    fun isHardwareBitmap(bitmap: Bitmap): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE
}
