package analytics

import androidx.viewpager2.widget.ViewPager2
import app.analytics4.AnalyticsEventSender
import app.explore.tabs3.TabsViewModel
import javax.inject.Inject

/**
 * Watches explore's tab pager: each tab the user lands on is reported as "Explore Tab Opened"
 * with that tab's id. The tab list is read from the view model when a page is selected.
 */
class ExploreTabsEventsTracker @Inject constructor(
    private val viewModelLazy: dagger.Lazy<TabsViewModel>,
    private val eventsSender: AnalyticsEventSender
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        eventsSender.trackExploreTabOpened(viewModelLazy.get().tabs[position].id.toString())
    }
}
