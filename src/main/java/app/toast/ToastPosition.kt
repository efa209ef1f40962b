/*
 * Pairs each toast placement with the layout resource used for it.
 */
package app.toast

import androidx.annotation.LayoutRes
import co.telralio.toast.R

enum class ToastPosition(@LayoutRes val layoutRes: Int) {
    TOP(R.layout.toast_top),
    BOTTOM(R.layout.toast_bottom);
}
