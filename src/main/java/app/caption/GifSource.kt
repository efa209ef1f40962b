package app.caption

import android.graphics.Rect
import android.net.Uri
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Типизированное представление GIF-изображения.
 */
data class GifSource(val drawable: GifDrawable, val uri: Uri?, val rect: Rect?) : MediaSource()
