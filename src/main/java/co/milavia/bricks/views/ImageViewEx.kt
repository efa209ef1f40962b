package co.`milavia`.bricks.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The bricks library's image view that the comment and profile layouts name; those screens use
 * it as a plain image view (image, visibility, clicks).
 */
open class ImageViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
