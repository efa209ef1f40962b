/*
 * Binds the invites row: it shows a plural-aware invite count and pushes Unit into the click
 * subject when the row is tapped.
 */
package chatlist

import android.view.View
import android.widget.TextView
import app.logging.SoftAssertions
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds
import io.reactivex.rxjava3.subjects.Subject
import chatitems.InvitesItem
import chatitems.ChatListItem

class InvitesViewHolder(itemView: View, private val click: Subject<Unit>) : BaseItemViewHolder(itemView) {

    private var countView: TextView? = null

    override fun bind(item: ChatListItem) {
        if (item !is InvitesItem) {
            SoftAssertions.fail("Not expected item $item for InvitesViewHolder")
            return
        }

        // The view is looked up again on every bind.
        countView = itemView.findViewById(ViewIds.tvInvitesCount)
        val count: Int = item.count
        // The count both picks the plural form and fills the format argument; for example, 3
        // chooses the form for 3 and inserts 3.
        countView!!.text =
            itemView.context.resources.getQuantityString(R.plurals.messenger_invite_toast_title, count, count)
        itemView.setOnClickListener { click.onNext(Unit) }
    }
}
