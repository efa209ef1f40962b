package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.Ad
import mobi.garlavel.analytics.inner.json.models.AdRevenue
import mobi.garlavel.analytics.inner.json.models.Experiments
import mobi.garlavel.analytics.inner.json.models.Feed

// Properties of the inner stats ad events (see ad.analytics.AdEventReporter).

class AdAttemptProperties(@SerializedName("ad") val ad: Ad)

class AdRequestedProperties(@SerializedName("ad") val ad: Ad)

class AdLostProperties(@SerializedName("ad") val ad: Ad)

class AdMissedProperties(@SerializedName("ad") val ad: Ad, @SerializedName("feed") val feed: Feed?)

class AdRevenueProperties(
    @SerializedName("feed") val feed: Feed?,
    @SerializedName("ad") val ad: AdRevenue,
    @SerializedName("experiments") val experiments: Experiments,
)

class AdTappedProperties(@SerializedName("ad") val ad: Ad, @SerializedName("feed") val feed: Feed?)

class AdViewedProperties(
    @SerializedName("ad") val ad: Ad,
    @SerializedName("antifraud") val antifraud: AntifraudProperties,
    @SerializedName("feed") val feed: Feed?,
    @SerializedName("app_opened") val appOpened: AppOpened?,
)

/** Which ad-verification provider (if any) watched the impression. */
data class AntifraudProperties(@SerializedName("provider") val provider: String?)

/** How the app was opened when a full-screen ad showed on start (cold, warm …). */
data class AppOpened(@SerializedName("type") val appOpenType: String)

/** The slots an Amazon bid answered with that the placement did not ask for. */
data class AmazonAdProperty(@SerializedName("slots") val slots: String)

class AdWrongAmazonSlotsProperties(@SerializedName("amazon") val amazon: AmazonAdProperty)

class IncorrectVastXmlEventProperties(@SerializedName("ad") val ad: Ad)
