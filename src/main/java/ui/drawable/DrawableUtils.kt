/*
 * Helpers that return a drawable's intrinsic size as a Long built by SizeFactory, and a shared
 * Handler bound to the main Looper.
 */
package ui.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import geometry.BrushSizeSource
import geometry.SizeFactory

object DrawableUtils {

    fun getIntrinsicSize(drawable: Drawable): Long {
        return computeIntrinsicSize(drawable)
    }
    
    fun getMainHandler(): Handler {
        return resolveMainHandler()
    }
    
    /**
     * Android reports -1 for a dimension a drawable lacks. If either dimension is negative, the
     * size falls back to BrushSizeSource.DEFAULT.
     */
    private fun computeIntrinsicSize(drawable: Drawable): Long {
        return if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            SizeFactory.of(drawable.intrinsicWidth, drawable.intrinsicHeight)
        } else {
            BrushSizeSource.DEFAULT.create()
        }
    }
    
    private fun resolveMainHandler(): Handler {
        return mainHandlerLazy.value
    }
    
    /**
     * The Handler is created on the first getMainHandler call and then reused. NONE mode takes no
     * lock while creating it.
     */
    private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
}
