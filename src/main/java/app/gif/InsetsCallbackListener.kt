package app.gif

import android.view.View
import androidx.core.view.WindowInsetsCompat as g2_2
import androidx.core.view.OnApplyWindowInsetsListener as j0_2

internal class InsetsCallbackListener(
    private val listener: (Int) -> Unit,
    private val consumeInsets: Boolean,
) : j0_2 {
    /**
     * Runs on every dispatch; consumeInsets decides whether the incoming insets or g2_2.b are
     * returned.
     */
    override fun onApplyWindowInsets(view: View, insets: g2_2): g2_2 {
        listener(getBottomInset(insets))
        return if (consumeInsets) g2_2.CONSUMED else insets
    }
}
