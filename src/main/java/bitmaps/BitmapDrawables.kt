package bitmaps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import app.bitmap.BitmapPool

/** Bitmap checks the image helpers make before handing a bitmap to a software transformation. */
object BitmapDrawables {

    /** A hardware bitmap lives only in graphics memory, so its pixels cannot be read or blurred. */
    @JvmStatic
    fun isHardwareBitmap(bitmap: Bitmap): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE

    /**
     * The picture of [drawable] as a bitmap: a bitmap drawable's own bitmap, else the drawable
     * drawn at its intrinsic size (1 px when it has none) on a bitmap taken from [pool].
     */
    @JvmStatic
    fun bitmap(pool: BitmapPool, drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = pool.getWithConfig(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
