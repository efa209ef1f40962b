package app.gif

import android.view.View
import androidx.core.view.WindowInsetsCompat as g2_2
import androidx.core.view.OnApplyWindowInsetsListener as j0_2

internal class InsetsConsumeListener(
    private val applyInsetsAsMargins: Boolean,
    private val consumeInsets: Boolean,
) : j0_2 {
    override fun onApplyWindowInsets(view: View, insets: g2_2): g2_2 {
        applyInsets(view, insets, applyInsetsAsMargins)
        // With consumeInsets set, the incoming insets are not passed on; g2_2.b is returned
        // instead.
        return if (consumeInsets) g2_2.CONSUMED else insets
    }
}
