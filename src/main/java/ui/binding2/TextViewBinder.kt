package ui.binding2

import android.widget.TextView
import app.viewholder.SingleViewHolder
import ui.binding.ViewHolderListener

/**
 * Each bind replaces the whole text with data; nothing is appended.
 */
class TextViewBinder : ViewHolderListener<SingleViewHolder<out TextView>, CharSequence> {
    override fun bindData(viewHolder: SingleViewHolder<out TextView>, data: CharSequence) {
        viewHolder.view.text = data
    }
}
