/*
 * Relays every adapter status the listener receives to the ad event reporter, unchanged and
 * unfiltered.
 */
package app.analytics4

import javax.inject.Inject
import ad.analytics.AdEventReporter
import ads.initializers.AdapterStatus2
import ads.initializers.AdapterStatusListener

class AdapterStatusTracker @Inject constructor(private val eventsTracker: AdEventReporter) : AdapterStatusListener {

    override fun onAdapterStatus(adapterStatus: AdapterStatus2) {
        eventsTracker.reportAdapterStatus(adapterStatus)
    }
}
