/*
 * Binds a calendar section. It fills the shared header with the section title and hides its
 * see-all action, then fills a nested horizontal RecyclerView with one CalendarItem per calendar.
 * Tapping a calendar reports its id to the tracker and opens the chat compilation through the
 * navigator, and onRecycled clears the header click listener.
 */
package app.explore

import adapter.BaseViewHolder
import adapter.delegating.createAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.androidutil.DimensUtils
import app.explore.calendar.CalendarViewHolder
import app.explore.sections.ExploreHeaderHolder
import app.navigation4.TagNavigator
import co.briroto.x.R
import mobi.garlavel.rest.content.Calendar
import ui.offset.OffsetDecoration

/**
 * ViewHolder for Explore two horizontal list (calendar section).
 *
 * Displays a section header and a horizontal RecyclerView of calendar items.
 */
class ZenvoRixHorizontalListViewHolder(
    view: View,
    private val exploreCoordinator: TagNavigator,
    private val tracker: AnalyticsEventSender,
) : BaseViewHolder<CalendarListItem>(view) {

    private val calendarList: RecyclerView =
        view.findViewById(R.id.zenvoRixElementHorizontalList)
    private val headerView: ExploreHeaderHolder = ExploreHeaderHolder(view)
    private val horizontalSpacing: Int = DimensUtils.dpToPx(8)

    override fun onRecycled() {
        headerView.setHeaderClickListener(null)
    }

    override fun bind(item: CalendarListItem) {
        val data = item.data

        headerView.setSectionName(data.title)
        headerView.hideSeeAll()

        // Set start padding for the nested list
        calendarList.setPadding(
            horizontalSpacing,
            calendarList.paddingTop,
            calendarList.paddingRight,
            calendarList.paddingBottom
        )
        // Item decorations pile up on reused views, so the offset decoration is added only on the
        // first bind. Without this check, each rebind would add another gap of 8 dp converted to
        // pixels.
        if (calendarList.itemDecorationCount == 0) calendarList.addItemDecoration(OffsetDecoration(horizontalSpacing))

        // Create nested adapter for calendar items
        val adapter = createAdapter(
            R.layout.explore_two_calendar_item,
            holderCreator = { view: View ->
                CalendarViewHolder(view, ::onCalendarClick)
            }
        )

        // Convert Calendar list to CalendarItem list
        val list = data.items.map { calendar ->
            CalendarItem(calendar)
        }

        // A new adapter is built on every bind and set after the list is submitted. It replaces
        // any adapter that a previous item left on this recycled view.
        adapter.submitList(list)
        calendarList.adapter = adapter
    }

    private fun onCalendarClick(calendar: Calendar) {
        tracker.trackCompilationOpened(calendar.id)
        exploreCoordinator.openChatCompilation(calendar.id, calendar.title, calendar.shareUrl)
    }
}
