package explore.tabs.component

import android.content.Context
import app.analytics4.AnalyticsEventSender
import com.google.gson.Gson

/**
 * Supplies the context, Gson and event sender to ZenvoRixTabsComponent.
 */
interface ZenvoRixTabsDependencies {
    val context: Context
    val gson: Gson
    val innerEventsTracker: AnalyticsEventSender
}
