package qb

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.bitmap.BitmapPool

/**
 * Renders [drawable] at its intrinsic size into a bitmap taken from [pool], so the caller can tile
 * it (WaveBackground) and give the bitmap back to the pool when done.
 */
fun createTiledDrawable(pool: BitmapPool, resources: Resources, drawable: Drawable): BitmapDrawable {
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = pool.get(width, height)
    // A pooled bitmap may still hold an earlier picture.
    bitmap.eraseColor(Color.TRANSPARENT)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(bitmap))
    return BitmapDrawable(resources, bitmap)
}
