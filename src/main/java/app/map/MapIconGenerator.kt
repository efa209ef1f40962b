package app.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

/**
 * Keeps the marker icons of the map by icon type ("c", "u", "content_cluster", ...): the latest
 * loaded picture of a type, the count badges of clusters, and grey placeholders shown until a
 * picture arrives.
 */
class MapIconGenerator(private val context: Context) {

    private val bitmaps = HashMap<String, Bitmap>()
    private val pictures = HashMap<String, Bitmap>()
    private val iconOfObject = HashMap<String, String>()
    private val hiddenObjects = HashSet<String>()

    val contentPlaceholder: Bitmap by lazy { placeholder(circle = false) }

    val userPlaceholder: Bitmap by lazy { placeholder(circle = true) }

    /** Stores [bitmap] as the icon of [type]; a failed load (null) keeps the one before. */
    fun putBitmap(type: String, bitmap: Bitmap?) {
        if (bitmap != null) {
            bitmaps[type] = bitmap
            pictures[type] = bitmap
        }
    }

    /** The icon of [type], or its placeholder while none was loaded. */
    fun getBitmap(type: String): Bitmap =
        bitmaps[type] ?: if (type == "c" || type == "content_cluster") contentPlaceholder else userPlaceholder

    /** Draws the icon of a cluster of [size] items under [type]: [picture] (or the placeholder) with the count on it. */
    fun prepareCluster(type: String, picture: Bitmap?, size: Int) {
        val base = picture ?: pictures[type]
            ?: if (type == "c" || type == "content_cluster") contentPlaceholder else userPlaceholder
        val icon = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(icon)
        val text = size.toString()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = icon.height / 2.5f
            textAlign = Paint.Align.CENTER
        }
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        canvas.drawText(text, icon.width / 2f, icon.height / 2f + bounds.height() / 2f, paint)
        bitmaps[type] = icon
    }

    /** Remembers that the marker of object [id] shows the icon of [type]. */
    fun linkIcon(id: String, type: String) {
        iconOfObject[id] = type
    }

    fun setVisible(id: String, visible: Boolean) {
        if (visible) hiddenObjects.remove(id) else hiddenObjects.add(id)
    }

    private fun placeholder(circle: Boolean): Bitmap {
        val size = (ICON_DP * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
        val canvas = Canvas(bitmap)
        if (circle) {
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        } else {
            canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), paint)
        }
        return bitmap
    }

    private companion object {
        const val ICON_DP = 40
    }
}
