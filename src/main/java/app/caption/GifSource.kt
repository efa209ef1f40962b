package app.caption

import android.graphics.Rect
import android.net.Uri
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedDrawable

/**
 * Типизированное представление GIF-изображения.
 */
data class GifSource(val drawable: AnimatedDrawable, val uri: Uri?, val rect: Rect?) : MediaSource()
