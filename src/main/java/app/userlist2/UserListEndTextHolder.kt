/*
 * Shows a single line of text at the end of a user list.
 */
package app.userlist2

import android.view.View
import android.widget.TextView
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import co.briroto.x.R

class UserListEndTextHolder(itemView: View) : ItemViewHolder<IndexedValue2>(itemView, null) {
    private val endTextView by lazyView<TextView>(R.id.endText)

    override fun bind(item: IndexedValue2, position: Int) {
        // The item's value must be a String, or this cast throws ClassCastException.
        endTextView.text = item.value as String
    }

    companion object {
        /**
         * Layout resource of this holder
         */
        @JvmField
        var layoutRes = R.layout.user_list_endtext
    }
}
