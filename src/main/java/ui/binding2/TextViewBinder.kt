/*
 * Binds a CharSequence by assigning it as the text of the TextView held by a single-view view
 * holder.
 */
package ui.binding2

import android.widget.TextView
import app.viewholder.SingleViewViewHolder
import ui.binding.ViewHolderListener

class TextViewBinder : ViewHolderListener<SingleViewViewHolder<out TextView>, CharSequence> {
    override fun bindData(viewHolder: SingleViewViewHolder<out TextView>, data: CharSequence) {
        viewHolder.view.text = data
    }
}
