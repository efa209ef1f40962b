package app.caption

import android.graphics.Rect
import android.net.Uri
import gif.AnimatedDrawable

/**
 * Типизированное представление GIF-изображения.
 */
data class GifSource(val drawable: AnimatedDrawable, val uri: Uri?, val rect: Rect?) : MediaSource()
