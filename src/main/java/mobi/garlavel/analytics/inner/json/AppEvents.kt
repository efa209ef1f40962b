/*
 * Declares the JSON bodies of the app-wide inner stats events. Each class extends InnerStatEvent,
 * and Gson writes its fields under the keys its @SerializedName annotations name, so each event
 * that has a body keeps it under "properties". Some events fix their properties at construction,
 * through a public constructor, an initializer or a companion factory behind a private
 * constructor. Others start with a null properties field that a setProperties or initProperties
 * call must fill before the event is serialized. Nested classes give the shape of the nested JSON
 * objects, and ExperimentProperties is shared by both experiment events.
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.properties.AdScreenViewedProperties
import mobi.garlavel.analytics.inner.json.properties.BatteryProperties
import mobi.garlavel.analytics.inner.json.properties.ContentProperty
import mobi.garlavel.analytics.inner.json.properties.AppCrashedProperty
import mobi.garlavel.analytics.inner.json.properties.FeedFeaturedActivityProperties
import mobi.garlavel.analytics.inner.json.properties.FrameRateProperties
import mobi.garlavel.analytics.inner.json.properties.MemoryProperties
import mobi.garlavel.analytics.inner.json.properties.PushTokenCreateClientProperties
import mobi.garlavel.analytics.inner.json.properties.PushTokenUpdateClientProperties
import mobi.garlavel.analytics.inner.json.properties.SdkInitializationTimeProperties
import mobi.garlavel.analytics.inner.json.properties.SplashScreenLeftProperties
import mobi.garlavel.analytics.inner.json.properties.StorageProperties
import app.startup.timing.StartProperty

/** "App Installed": the first start; the context the sender adds is its whole content. */
class AppInstallEvent : InnerStatEvent()

/** "App Crashed" and "ANR": the crashed item (if any) and the crash details. */
class AppCrashedEvent(@SerializedName("properties") val properties: AppCrashedProperties) : InnerStatEvent()

/** The two parts of a crash report: the content on screen and the crash itself. */
class AppCrashedProperties(
    @SerializedName("content") val content: ContentProperty?,
    @SerializedName("crash") val crash: AppCrashedProperty
)

/** "App Opened": how the app was launched, in the order the tracker passes it. */
class AppOpenedEvent : InnerStatEvent() {
    /**
     * Stays null from construction until setProperties runs; each call replaces the whole object
     * and keeps nothing from an earlier one.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * Takes 22 values positionally and passes them to Properties in the same order; since most are
     * String?, swapping two of them, say source and mediaSource, still compiles and sends each
     * under the other's key.
     */
    fun setProperties(
        launchParameters: String?, contentId: String?, from: String?, shareUrl: String?, source: String?,
        mediaSource: String?, authorId: String?, authorSource: String?, status: String?, shareChannel: String?,
        featuredShowAt: Long?, feeds: String?, campaignId: String?, reason: String?, softAsserts: Boolean?,
        contentType: String?, newsfeed: Boolean?, contentStatSource: String?, position: Int?, container: String?,
        sessionId: String?, containerId: String?
    ) {
        properties = Properties(
            launchParameters, contentId, from, shareUrl, source, mediaSource, authorId, authorSource, status,
            shareChannel, featuredShowAt, feeds, campaignId, reason, softAsserts, contentType, newsfeed,
            contentStatSource, position, container, sessionId, containerId
        )
    }

    /**
     * A data class, so equal values give equal objects. Each key is the snake_case form of its
     * field name, except launchParameters, which is sent as "parameters".
     */
    data class Properties(
        @SerializedName("parameters") val launchParameters: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("from") val from: String?,
        @SerializedName("share_url") val shareUrl: String?,
        @SerializedName("source") val source: String?,
        @SerializedName("media_source") val mediaSource: String?,
        @SerializedName("author_id") val authorId: String?,
        @SerializedName("author_source") val authorSource: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("share_channel") val shareChannel: String?,
        @SerializedName("featured_show_at") val featuredShowAt: Long?,
        @SerializedName("feeds") val feeds: String?,
        @SerializedName("campaign_id") val campaignId: String?,
        @SerializedName("reason") val reason: String?,
        @SerializedName("soft_asserts") val softAsserts: Boolean?,
        @SerializedName("content_type") val contentType: String?,
        @SerializedName("newsfeed") val newsfeed: Boolean?,
        @SerializedName("content_stat_source") val contentStatSource: String?,
        @SerializedName("position") val position: Int?,
        @SerializedName("container") val container: String?,
        @SerializedName("session_id") val sessionId: String?,
        @SerializedName("container_id") val containerId: String?
    )
}

/** "Time To Start": the start timings. */
class TimeToStartEvent(@SerializedName("properties") val properties: TimeToStartProperties) : InnerStatEvent() {
    /**
     * Nests the StartProperty one level down, so the timings appear under properties.start.
     */
    class TimeToStartProperties(@SerializedName("start") val start: StartProperty)
}

/** "Splash Screen Left". */
class SplashScreenLeftEvent(@SerializedName("properties") val properties: SplashScreenLeftProperties) : InnerStatEvent()

/** "Storage Log", "Storage Free Space Low", "Storage Garlavel Too Fat". */
class StorageLogEvent(@SerializedName("properties") val properties: StorageProperties) : InnerStatEvent()

/** "Low Memory". */
class TrimMemoryEvent(@SerializedName("properties") val properties: MemoryProperties) : InnerStatEvent()

/** "Battery". */
class BatteryEvent(@SerializedName("properties") val properties: BatteryProperties) : InnerStatEvent()

/** "Battery Overheat". */
class BatteryOverheatEvent(@SerializedName("properties") val properties: BatteryProperties) : InnerStatEvent()

/** "Frame Dropped". */
class FrameRateEvent(@SerializedName("properties") val properties: FrameRateProperties) : InnerStatEvent()

/** "Ad Screen Viewed" of the double native ad screen. */
class DoubleNativeAdScreenViewedEvent(
    @SerializedName("properties") val properties: AdScreenViewedProperties
) : InnerStatEvent()

/** "Feed Featured Activity": the featured feed's counters. */
class FeedFeaturedActivityEvent(
    @SerializedName("properties") val properties: FeedFeaturedActivityProperties
) : InnerStatEvent()

/** "SDK Initialization Time". */
class SdkInitializationTimeEvent(
    @SerializedName("properties") val properties: SdkInitializationTimeProperties
) : InnerStatEvent()

/** "Push Token Created Client". */
class PushTokenCreateClientEvent(
    @SerializedName("properties") val properties: PushTokenCreateClientProperties
) : InnerStatEvent()

/** "Push Token Updated Client". */
class PushTokenUpdateClientEvent(
    @SerializedName("properties") val properties: PushTokenUpdateClientProperties
) : InnerStatEvent()

/** "Time Zone Updated Client". */
class TimeZoneUpdatedEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {
    /**
     * Sends the zone under "time_zone"; the value passes through unchanged, null included.
     */
    class Properties(@SerializedName("time_zone") val timeZone: String?)

    companion object {
        @JvmStatic
        fun init(timeZone: String?) = TimeZoneUpdatedEvent(Properties(timeZone))
    }
}

/** "Error 5xx": the name of the failed request. */
class NetErrorEvent(errorName: String?) : InnerStatEvent() {
    /**
     * Built in the initializer from the constructor argument, so the name is fixed at creation and
     * the val cannot be reassigned.
     */
    @SerializedName("properties")
    val properties = Properties(Properties.Error(errorName))

    /**
     * The two wrappers give the path properties.error.name: an errorName of "feed" becomes
     * {"error":{"name":"feed"}}.
     */
    class Properties(@SerializedName("error") val error: Error) {
        class Error(@SerializedName("name") val name: String?)
    }
}

/** "HTTP Response Received": the timings and result of one request. */
class HttpResponseEvent : InnerStatEvent() {
    /**
     * Like AppOpenedEvent's field, this is null until setProperties builds it.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * Takes eighteen values in the order HttpResponseProperty's constructor expects them: six Long
     * timings, then fromCache, four Strings, contentLength, statusCode and five more Strings.
     * Values of one type can be swapped without a compile error, so order alone decides which
     * field gets which value.
     */
    fun setProperties(
        resolveTime: Long, connectTime: Long, writeTime: Long, headersTime: Long, bodyTime: Long, totalTime: Long,
        fromCache: Boolean, urlDomain: String, urlPath: String, httpVersion: String, contentType: String,
        contentLength: Long, statusCode: Int, systemErrorCode: String, errorText: String, networkType: String,
        cellularType: String, httpMethod: String
    ) {
        // Wraps the response one level down, so its fields appear under properties.http.
        properties = Properties(
            HttpResponseProperty(
                resolveTime, connectTime, writeTime, headersTime, bodyTime, totalTime, fromCache, urlDomain, urlPath,
                httpVersion, contentType, contentLength, statusCode, systemErrorCode, errorText, networkType,
                cellularType, httpMethod
            )
        )
    }

    class Properties(@SerializedName("http") val http: HttpResponseProperty)
}

/** "Transaction Started": a purchase flow was opened. */
class TransactionStartedEvent : InnerStatEvent() {
    /**
     * Stays null until setProperties is called.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * price is a non-null Int, so a call must pass a number even when there is no price; the five
     * Strings may be null.
     */
    fun setProperties(price: Int, product: String?, social: String?, token: String?, rating: String?, imageId: String?) {
        properties = Properties(price, product, social, token, rating, imageId)
    }

    /**
     * Only imageId is renamed, to "image_id"; the other keys equal the field names.
     */
    data class Properties(
        @SerializedName("price") val price: Int,
        @SerializedName("product") val product: String?,
        @SerializedName("social") val social: String?,
        @SerializedName("token") val token: String?,
        @SerializedName("rating") val rating: String?,
        @SerializedName("image_id") val imageId: String?
    )
}

/** "Under Eighteen Restriction Error": the registration type that was refused. */
class AgeRestrictionErrorEvent(registrationType: String?) : InnerStatEvent() {
    /**
     * Filled at construction, giving properties.registration_type; a null registrationType is
     * passed through as it is.
     */
    @SerializedName("properties")
    val properties = Properties(registrationType)

    class Properties(@SerializedName("registration_type") val registrationType: String?)
}

/** "Ad Filtered": a bid dropped by a deal filter. */
class AdFilteredEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {
    /**
     * eventName is sent under the key "event", and all three values are non-null Strings.
     */
    data class Properties(
        @SerializedName("bid_type") val bidType: String,
        @SerializedName("event") val eventName: String,
        @SerializedName("deal") val deal: String
    )

    companion object {
        @JvmStatic
        fun invoke(bidType: String, eventName: String, deal: String) = AdFilteredEvent(Properties(bidType, eventName, deal))
    }
}

/** "Map User Tapped": the tapped user. */
class MapUserTapped : InnerStatEvent() {
    /**
     * Declared Any?, so Gson picks the serializer from the runtime class of the stored value, here
     * a chat.mute.UserIdBody.
     */
    @SerializedName("properties")
    var properties: Any? = null

    /**
     * Stores the user body itself as the properties, with no wrapping key, so its own fields sit
     * directly under "properties".
     */
    fun setProperties(user: chat.mute.UserIdBody) {
        properties = user
    }
}

/** "Experiment Activated" and "Experiment Canary Activated". */
class ExperimentActivatedEvent : InnerStatEvent() {
    /**
     * Null until initProperties is called.
     */
    @SerializedName("properties")
    var properties: ExperimentProperties? = null

    /**
     * Wraps the pair twice, so the JSON reads properties.experiment.name and
     * properties.experiment.group.
     */
    fun initProperties(experiment: String, group: String) {
        properties = ExperimentProperties(ExperimentProperties.Experiment(experiment, group))
    }
}

/** "Experiment Deactivated". */
class ExperimentDeactivated : InnerStatEvent() {
    @SerializedName("properties")
    var properties: ExperimentProperties? = null

    /**
     * Builds the same object as ExperimentActivatedEvent.initProperties, so for one experiment and
     * group both events carry identical property JSON.
     */
    fun initProperties(experiment: String, group: String) {
        properties = ExperimentProperties(ExperimentProperties.Experiment(experiment, group))
    }
}

/** The experiment and the group the user is in, as both experiment events send them. */
data class ExperimentProperties(@SerializedName("experiment") val experiment: Experiment) {
    /**
     * Both values are required Strings; because these are data classes, two ExperimentProperties
     * with the same name and group are equal.
     */
    data class Experiment(@SerializedName("name") val name: String, @SerializedName("group") val group: String)
}

/** The adapter's state, as "Adapter Initialization Status" sends it. */
data class AdapterField(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: String,
    @SerializedName("description") val description: String,
    @SerializedName("latency") val latency: Int
)

/** Wraps the adapter. */
class AdmobAdapterStatusProperties(@SerializedName("adapter") val adapter: AdapterField)

/** "Adapter Initialization Status". */
class AdmobAdapterStatusEvent(
    @SerializedName("properties") val properties: AdmobAdapterStatusProperties
) : InnerStatEvent()
