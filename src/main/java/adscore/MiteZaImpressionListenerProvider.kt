package adscore

import javax.inject.Inject
import ad.analytics.AdEventReporter
import app.analytics.experiments.AppSettingsReporter
import impressions.ImpressionListener

/**
 * Hands the MiteZa mediation its impression listener (AdsModule's MiteZaInitializer registers it): each counted
 * impression goes to the ad revenue report with what the ad earned, where it stood, the bid prices and floor the
 * mediation saw and the experiments the user is in.
 */
class MiteZaImpressionListenerProvider @Inject constructor(
    private val adEventReporter: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter,
) {

    fun impressionListener(): ImpressionListener = ImpressionListener { _, adInfo, revenueData, format ->
        adEventReporter.reportAdRevenue(
            type = format.name.lowercase(),
            revenue = adInfo?.revenuePerView,
            grossRevenue = adInfo?.grossRevenuePerView,
            placement = adInfo?.nativeAdPlacement,
            position = adInfo?.nativeAdPosition,
            maxBidPrice = revenueData?.maxBidPrice,
            maxBidPriceLastAction = revenueData?.maxBidPriceLastAction,
            dynamicFloorApplovin = revenueData?.dynamicCpmFloor,
            experiments = experimentsAnalytics.collectEnabledSettings(),
        )
    }
}
