package co.`milavia`.bricks.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The bricks library's button that the profile and map layouts name; the screens use it as a
 * plain button (text, visibility, enabled state, clicks).
 */
open class ButtonEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr)
