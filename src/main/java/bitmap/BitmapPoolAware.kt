package bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import app.bitmap.BitmapPool

/**
 * A decoded image kept as horizontal slices stacked top to bottom, so a picture taller than a
 * canvas can draw in one bitmap still shows. The slice bitmaps go back to a [BitmapPool] when the
 * image is done with.
 */
class BitmapPoolAware(private val slices: List<Bitmap>) {

    val width: Int = slices.firstOrNull()?.width ?: 0
    val height: Int = slices.sumOf { it.height }

    fun draw(canvas: Canvas, paint: Paint?) {
        var top = 0f
        for (slice in slices) {
            canvas.drawBitmap(slice, 0f, top, paint)
            top += slice.height
        }
    }

    /** The whole image in one bitmap taken from [pool]. */
    fun getBitmap(pool: BitmapPool): Bitmap {
        val bitmap = pool.get(width, height)
        draw(Canvas(bitmap), null)
        return bitmap
    }

    fun returnBitmapsTo(pool: BitmapPool) {
        slices.forEach(pool::put)
    }
}
