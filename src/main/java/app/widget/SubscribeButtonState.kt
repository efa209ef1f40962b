/*
 * Holds a subscribe button's enabled flag, text color and optional background drawable. These
 * values are set at construction and compared by value, so equal states can be detected.
 */
package app.widget

import android.graphics.drawable.Drawable

class SubscribeButtonState(
    private val isEnabled: Boolean,
    private val textColor: Int,
    private val backgroundColor: Drawable?
) {

    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getBackgroundColor(): Drawable? {
        return backgroundColor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscribeButtonState) return false

        if (isEnabled != other.isEnabled) return false
        if (textColor != other.textColor) return false
        // Compares backgrounds with Drawable's own equals, which is identity unless a subclass
        // overrides it.
        if (backgroundColor != other.backgroundColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same three fields that equals checks, which keeps hashCode consistent with
        // equals.
        var result = isEnabled.hashCode()
        result = 31 * result + textColor.hashCode()
        // A null background adds 0, so two states with null backgrounds hash alike.
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscribeButtonState(isEnabled=$isEnabled, textColor=$textColor, backgroundColor=$backgroundColor)"
    }
}
