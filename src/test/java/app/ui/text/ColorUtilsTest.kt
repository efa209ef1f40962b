/*
 * Builds a state list from three colours and checks that a pressed state gets the second, a
 * focused state the third, and an empty state set falls back to the first.
 */
package app.ui.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ColorUtilsTest {

    @Test
    fun pressedViewGetsThePressedColor() {
        val colors = ColorUtils.createColorStateList(1, 2, 3)

        assertEquals(2, colors.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        assertEquals(3, colors.getColorForState(intArrayOf(android.R.attr.state_focused), 0))
        assertEquals(1, colors.getColorForState(intArrayOf(), 0))
    }
}
