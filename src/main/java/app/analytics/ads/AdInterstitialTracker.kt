/*
 * Turns interstitial ad outcomes into analytics events. Each method packs its arguments into an Ad
 * model, writes the model to the log, and then sends it under a fixed event name inside a matching
 * properties type.
 */
package app.analytics.ads

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import app.logging.Logger
import mobi.garlavel.analytics.inner.json.models.Ad
import mobi.garlavel.analytics.inner.json.models.AdInterstitialClosedProperties
import mobi.garlavel.analytics.inner.json.models.AdInterstitialVerifiedProperties

public class AdInterstitialTracker @Inject constructor(
    private val innerEventsTracker: InnerEventsTracker,
) {
    public fun trackClosed(adId: String?, placement: String?, tierName: String, reason: String, type: String) {
        val adModel = Ad(
            tier = tierName,
            adType = type,
            adId = adId,
            placement = placement,
            reason = reason,
        )
        Logger.log("Track Ad Closed $adModel")
        // The closed and verified events differ only in this name, the properties wrapper, and
        // whether the model carries reason or status. Ad fields not passed here keep whatever
        // defaults Ad declares.
        innerEventsTracker.logEvent("Ad GeoEdge Closed", AdInterstitialClosedProperties(adModel))
    }

    public fun trackVerified(adId: String?, status: String, placement: String?, tierName: String, type: String) {
        val adModel = Ad(
            tier = tierName,
            adType = type,
            adId = adId,
            placement = placement,
            status = status,
        )
        Logger.log("Track Ad Verified $adModel")
        innerEventsTracker.logEvent("Ad GeoEdge Verified", AdInterstitialVerifiedProperties(adModel))
    }
}
