/*
 * Passes the getBottomInset and getImeInset values from each insets dispatch to the callback as a
 * CommentsViewHolder. It then runs the group's own onApplyWindowInsets on the platform insets and
 * returns that result, converted back.
 */
package app.gif

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

internal class InsetsGroupListener(
    private val callback: (CommentsViewHolder) -> Unit,
    private val group: ViewGroup,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        callback(
            CommentsViewHolder(
                bottomInset = getBottomInset(insets),
                imeInset = getImeInset(insets),
            ),
        )
        return WindowInsetsCompat.toWindowInsetsCompat(group.onApplyWindowInsets(insets.toWindowInsets()))
    }
}
