package extensions

import android.view.View

/**
 * Shows [view] or hides it with [hiddenVisibility]: INVISIBLE keeps its layout space so
 * constrained neighbours stay put, GONE (the default) gives it up. A null view is skipped.
 */
fun updateVisibility(view: View?, isVisible: Boolean, hiddenVisibility: Int = View.GONE) {
    view?.visibility = if (isVisible) View.VISIBLE else hiddenVisibility
}
