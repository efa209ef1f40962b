/*
 * A view holder that re-exposes the base class's view as the generic type V through a cast.
 */
package app.viewholder

import android.view.View
import ui.view.base.ViewHolderBase

class SingleViewViewHolder<V : View>(view: V) : ViewHolderBase(view) {
    public override val view: V
        get() = super.view as V
}
