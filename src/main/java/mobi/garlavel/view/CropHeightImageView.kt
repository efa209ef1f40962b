package mobi.garlavel.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that fills the view's width and is cut at the view's height, keeping its top: the
 * full-screen push's collage, whose lower part may fall off a short screen.
 */
class CropHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val drawableWidth = drawable?.intrinsicWidth ?: 0
        if (drawableWidth > 0) {
            val scale = (r - l).toFloat() / drawableWidth
            imageMatrix = Matrix().apply { setScale(scale, scale) }
        }
        return super.setFrame(l, t, r, b)
    }
}
