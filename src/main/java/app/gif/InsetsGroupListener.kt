package app.gif

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat as g2_2
import androidx.core.view.OnApplyWindowInsetsListener as j0_2

internal class InsetsGroupListener(
    private val callback: (CommentsViewHolder) -> Unit,
    private val group: ViewGroup,
) : j0_2 {
    override fun onApplyWindowInsets(view: View, insets: g2_2): g2_2 {
        // The callback fires before the group handles the insets; no flag controls consumption
        // here, and the group's onApplyWindowInsets always runs.
        callback(
            CommentsViewHolder(
                bottomInset = getBottomInset(insets),
                imeInset = getImeInset(insets),
            ),
        )
        return g2_2.toWindowInsetsCompat(group.onApplyWindowInsets(insets.toWindowInsets()))
    }
}
