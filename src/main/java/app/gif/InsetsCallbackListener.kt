package app.gif

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

internal class InsetsCallbackListener(
    private val listener: (Int) -> Unit,
    private val consumeInsets: Boolean,
) : OnApplyWindowInsetsListener {
    /**
     * Runs on every dispatch; consumeInsets decides whether the incoming insets or WindowInsetsCompat.b are
     * returned.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        listener(getBottomInset(insets))
        return if (consumeInsets) WindowInsetsCompat.CONSUMED else insets
    }
}
