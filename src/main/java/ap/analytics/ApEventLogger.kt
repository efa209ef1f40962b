/*
 * Turns AP load and view outcomes into event objects and hands each one to the injected
 * InnerStatTracker under a fixed event name. Each report method builds its event through the
 * matching create factory and then calls trackEvent once. The logger keeps no state, so the calls
 * may come in any order.
 */
package ap.analytics

import ap.analytics.events.ApLoadFailedEvent
import ap.analytics.events.ApLoadedEvent
import ap.analytics.events.ApViewFailedEvent
import ap.analytics.events.ApViewedEvent
import app.analytics4.InnerStatTracker
import promo.PartnerCompany

class ApEventLogger(private val innerStat: InnerStatTracker) {

    fun reportLoadFailed(errorMsg: String?, errorCode: String?) {
        val event = ApLoadFailedEvent.create(errorMsg, errorCode)
        innerStat.trackEvent(event, EVENT_LOAD_FAILED)
    }

    fun reportLoaded(companies: List<PartnerCompany>) {
        val event = ApLoadedEvent.create(companies)
        innerStat.trackEvent(event, EVENT_LOADED)
    }

    fun reportViewFailed(company: PartnerCompany, errorMsg: String?, errorCode: String?) {
        val event = ApViewFailedEvent.create(company, errorMsg, errorCode)
        innerStat.trackEvent(event, EVENT_VIEW_FAILED)
    }

    fun reportViewed(company: PartnerCompany, position: Int) {
        val event = ApViewedEvent.create(company, position)
        innerStat.trackEvent(event, EVENT_VIEWED)
    }

    /**
     * These strings go to trackEvent as its second argument, so editing one changes the event name
     * the tracker records.
     */
    private companion object {
        const val EVENT_LOAD_FAILED = "AP Load Failed"
        const val EVENT_LOADED = "AP Loaded"
        const val EVENT_VIEW_FAILED = "AP View Failed"
        const val EVENT_VIEWED = "AP Viewed"
    }
}
