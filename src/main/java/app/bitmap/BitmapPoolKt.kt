/*
 * Returns a resource's bitmaps to the pool by checking its runtime type in order, so the first
 * matching branch wins, while null and unmatched types are ignored.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import drawables.CroppableDrawable
import bitmap.BitmapPoolAware
import resources.ResourceBitmapHolder

fun BitmapPool.putResource(resource: Any?) {
    when (resource) {
        is Bitmap -> put(resource)
        is BitmapDrawable -> put(resource.bitmap)
        is ResourceBitmapHolder -> {
            // A holder without a bitmap adds nothing.
            resource.bitmapOrNull()?.let { bitmap ->
                put(bitmap)
            }
        }
        is BitmapPoolAware -> resource.returnBitmapsTo(this)
        is CroppableDrawable -> resource.returnBitmapsTo(this)
    }
}
