package app.ui.text

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * A helper object for creating ColorStateLists with different opacity levels based on the original color.
 */
object ColorStateLists {
    
    /**
     * Creates a color list with 30% of the color's alpha when pressed and 40% in the default state.
     */
    @JvmStatic
    fun pressedStateColorLight(color: Int): ColorStateList {
        // ColorStateList uses the first state set that matches, and an empty set matches every
        // state. The pressed entry must therefore come before the empty one, or it would never be
        // picked.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        
        // Entries line up by index with states. Alpha is scaled from the input and truncated:
        // alpha 255 gives 76 when pressed (76.5) and 102 otherwise. A fully transparent input
        // stays at 0.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(color, (0.3f * Color.alpha(color)).toInt()),
            ColorUtils.setAlphaComponent(color, (0.4f * Color.alpha(color)).toInt())
        )
        
        // The states and colors arrays must have the same length and order.
        return ColorStateList(states, colors)
    }
    
    /**
     * Creates a color list with 50% of the color's alpha when pressed and 60% in the default state.
     */
    @JvmStatic
    fun pressedStateColorMedium(color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        
        // Alpha 255 gives 127 when pressed (127.5 truncated) and 153 otherwise.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(color, (0.5f * Color.alpha(color)).toInt()),
            ColorUtils.setAlphaComponent(color, (0.6f * Color.alpha(color)).toInt())
        )
        
        return ColorStateList(states, colors)
    }
    
    /**
     * Creates a color list with 60% of the color's alpha when pressed and 75% in the default state.
     */
    @JvmStatic
    fun pressedStateColorStrong(color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(color, (0.6f * Color.alpha(color)).toInt()),
            ColorUtils.setAlphaComponent(color, (0.75f * Color.alpha(color)).toInt())
        )
        
        return ColorStateList(states, colors)
    }
    
    /**
     * Creates a color list with 70% of the color's alpha when pressed and 85% in the default state.
     */
    @JvmStatic
    fun pressedStateColorHeavy(color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(color, (0.7f * Color.alpha(color)).toInt()),
            ColorUtils.setAlphaComponent(color, (0.85f * Color.alpha(color)).toInt())
        )
        
        return ColorStateList(states, colors)
    }
    
    /**
     * Defines button state colors with different opacity levels based on button state.
     * 
     * Returns a ColorStateList containing:
     * - Disabled state: 20% of original color alpha
     * - Focused & not pressed: Original color
     * - Focused & pressed: 80% of original color alpha
     * - Not focused & pressed: 80% of original color alpha
     * - All other states: Original color
     */
    @JvmStatic
    fun buttonStateColorList(color: Int): ColorStateList {
        // Order matters because the first match wins. Disabled comes first, so a disabled view
        // that is also pressed or focused still gets 20%. The empty set is the catch-all and must
        // stay last.
        val states =
            arrayOf(
                // Disabled
                intArrayOf(-android.R.attr.state_enabled),
                // Focused & not pressed
                intArrayOf(android.R.attr.state_focused, -android.R.attr.state_pressed),
                // Focused & pressed
                intArrayOf(android.R.attr.state_focused, android.R.attr.state_pressed),
                // Not focused & pressed
                intArrayOf(-android.R.attr.state_focused, android.R.attr.state_pressed),
                // All other states
                intArrayOf(),
            )
        // Every state scales this alpha, not full opacity. An alpha of 128 gives 25 when disabled
        // (25.6 truncated) and 102 when pressed.
        val originalAlpha = Color.alpha(color)

        // Colors array corresponding to the states configuration array
        val colors =
            intArrayOf(
                // Disabled
                ColorUtils.setAlphaComponent(color, (originalAlpha * 0.2f).toInt()),
                // Focused & not pressed
                color,
                // Focused & pressed
                ColorUtils.setAlphaComponent(color, (originalAlpha * 0.8f).toInt()),
                // Not focused & pressed
                ColorUtils.setAlphaComponent(color, (originalAlpha * 0.8f).toInt()),
                // All other states
                color,
            )

        return ColorStateList(states, colors)
    }
}
