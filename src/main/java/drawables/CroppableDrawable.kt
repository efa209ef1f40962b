package drawables

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import app.bitmap.BitmapPool
import bitmap.BitmapPoolAware

/**
 * Shows a sliced image with a crop applied. The crop is given as insets (how far each edge moves
 * in, the studio's reverse crop rect), so the drawable's size is the image's less those insets.
 */
class CroppableDrawable(private val source: BitmapPoolAware) : Drawable() {

    private val insets = Rect()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun setCropRect(rect: Rect) {
        insets.set(rect)
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = source.width - insets.left - insets.right

    override fun getIntrinsicHeight(): Int = source.height - insets.top - insets.bottom

    override fun draw(canvas: Canvas) {
        val width = intrinsicWidth
        val height = intrinsicHeight
        if (width <= 0 || height <= 0) return
        canvas.save()
        canvas.clipRect(bounds)
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        canvas.scale(bounds.width() / width.toFloat(), bounds.height() / height.toFloat())
        canvas.translate(-insets.left.toFloat(), -insets.top.toFloat())
        source.draw(canvas, paint)
        canvas.restore()
    }

    /** The cropped image in one bitmap taken from [pool]. */
    fun getCroppedBitmap(pool: BitmapPool): Bitmap {
        val bitmap = pool.get(intrinsicWidth, intrinsicHeight)
        val canvas = Canvas(bitmap)
        canvas.translate(-insets.left.toFloat(), -insets.top.toFloat())
        source.draw(canvas, paint)
        return bitmap
    }

    /** The uncropped slices this drawable shows. */
    fun getSlicedBitmap(): BitmapPoolAware = source

    fun returnBitmapsTo(pool: BitmapPool) {
        source.returnBitmapsTo(pool)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /** A copy shares the slices and starts with the same crop. */
    override fun getConstantState(): ConstantState = object : ConstantState() {
        override fun newDrawable(): Drawable = CroppableDrawable(source).also { it.setCropRect(insets) }

        override fun getChangingConfigurations(): Int = 0
    }
}
