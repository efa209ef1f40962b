package app.gif

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

internal class InsetsConsumeListener(
    private val applyInsetsAsMargins: Boolean,
    private val consumeInsets: Boolean,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        applyInsets(view, insets, applyInsetsAsMargins)
        // With consumeInsets set, the incoming insets are not passed on; WindowInsetsCompat.b is returned
        // instead.
        return if (consumeInsets) WindowInsetsCompat.CONSUMED else insets
    }
}
