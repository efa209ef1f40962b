/*
 * Shows or hides a comment separator view from a flag; subclasses may override it.
 */
package comments.binding

import android.view.View
import androidx.core.view.isVisible

open class SeparatorBinder {
    open fun bindSeparator(separatorView: View, needSeparate: Boolean) {
        separatorView.isVisible = needSeparate
    }
}
