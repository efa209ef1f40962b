package app.explore.calendar

import adapter.BaseViewHolder
import android.view.View
import android.widget.TextView
import app.explore.CalendarItem
import co.briroto.x.R
import mobi.garlavel.rest.content.Calendar

/**
 * One entry of the explore calendar row: its title; a tap hands the entry to [onClickListener],
 * which opens its feed.
 */
class CalendarViewHolder(
    view: View,
    private val onClickListener: (Calendar) -> Unit
) : BaseViewHolder<CalendarItem>(view) {

    private val titleView: TextView = view.findViewById(R.id.tvCalendarTitle)

    override fun bind(item: CalendarItem) {
        val calendar = item.calendar
        itemView.setOnClickListener { onClickListener(calendar) }
        titleView.text = calendar.title
    }

    /** A recycled holder keeps no tap of its last entry. */
    override fun onRecycled() = itemView.setOnClickListener(null)
}
