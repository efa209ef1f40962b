/*
 * Forwards each SDK initialization timing reported to this listener directly to the ad event
 * reporter, without filtering or changing it.
 */
package app.analytics4

import javax.inject.Inject
import ad.analytics.AdEventReporter
import ads.initializers.SdkInitTimeListener
import ads.initializers.SdkInitializationsTime

class SdkInitTracker @Inject constructor(private val eventsTracker: AdEventReporter) : SdkInitTimeListener {
    override fun onSdkInitialized(sdkInitializationsTime: SdkInitializationsTime) {
        eventsTracker.reportSdkInitialization(sdkInitializationsTime)
    }
}
