package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.models.Ad
import mobi.garlavel.analytics.inner.json.models.AdRevenue
import mobi.garlavel.analytics.inner.json.models.Experiments
import mobi.garlavel.analytics.inner.json.models.Feed

// Properties of the inner stats ad events (see ad.analytics.AdEventReporter).

class AdAttemptProperties(@c_2("ad") val ad: Ad)

class AdRequestedProperties(@c_2("ad") val ad: Ad)

class AdLostProperties(@c_2("ad") val ad: Ad)

class AdMissedProperties(@c_2("ad") val ad: Ad, @c_2("feed") val feed: Feed?)

class AdRevenueProperties(
    @c_2("feed") val feed: Feed?,
    @c_2("ad") val ad: AdRevenue,
    @c_2("experiments") val experiments: Experiments,
)

class AdTappedProperties(@c_2("ad") val ad: Ad, @c_2("feed") val feed: Feed?)

class AdViewedProperties(
    @c_2("ad") val ad: Ad,
    @c_2("antifraud") val antifraud: AntifraudProperties,
    @c_2("feed") val feed: Feed?,
    @c_2("app_opened") val appOpened: AppOpened?,
)

/** Which ad-verification provider (if any) watched the impression. */
data class AntifraudProperties(@c_2("provider") val provider: String?)

/** How the app was opened when a full-screen ad showed on start (cold, warm …). */
data class AppOpened(@c_2("type") val appOpenType: String)

/** The slots an Amazon bid answered with that the placement did not ask for. */
data class AmazonAdProperty(@c_2("slots") val slots: String)

class AdWrongAmazonSlotsProperties(@c_2("amazon") val amazon: AmazonAdProperty)

class IncorrectVastXmlEventProperties(@c_2("ad") val ad: Ad)
