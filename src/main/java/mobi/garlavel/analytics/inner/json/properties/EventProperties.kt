/*
 * Defines the Gson payloads of several inner stats events. One-key holders nest a model (battery,
 * frame, memory, storage, push token, SDK) under its JSON name, and multi-part properties cover
 * startup, registration and the featured feed. The InnerStatEvent subclasses build their own
 * "properties" block. Each @SerializedName fixes the JSON key, so renaming a Kotlin field leaves
 * the sent name unchanged. The event classes take loose constructor arguments and wrap them into a
 * properties object at construction, so a sender never builds the properties itself. The three
 * compilation events share one properties type and differ only in their class and in whether a
 * share channel is filled.
 */
package mobi.garlavel.analytics.inner.json.properties

import app.startup.timing.StartProperty
import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent
import mobi.garlavel.analytics.inner.json.TriggerNum
import mobi.garlavel.analytics.inner.json.models.Ad
import mobi.garlavel.analytics.inner.json.models.Battery
import mobi.garlavel.analytics.inner.json.models.Feed
import mobi.garlavel.analytics.inner.json.models.Frame
import mobi.garlavel.analytics.inner.json.models.InstallationData
import mobi.garlavel.analytics.inner.json.models.Memory
import mobi.garlavel.analytics.inner.json.models.PushToken
import mobi.garlavel.analytics.inner.json.models.RegistrationError
import mobi.garlavel.analytics.inner.json.models.RegistrationField
import mobi.garlavel.analytics.inner.json.models.Screen
import mobi.garlavel.analytics.inner.json.models.Storage
import mobi.garlavel.analytics.inner.json.RegistrationInvitingIdEvent

/**
 * A content item as events describe it: id and type, then the optional details (viewing mode,
 * source, position …) that most senders leave null.
 */
data class ContentProperty(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("viewing_mode") val viewingMode: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("position") val position: Int?,
    @SerializedName("is_featured") val featured: Boolean?,
    @SerializedName("share_url") val shareUrl: String?,
    @SerializedName("container_id") val containerId: String?,
    @SerializedName("session_id") val sessionId: String?
)

/** The feed of the ad screen, null when none. */
class AdScreenViewedProperties(@SerializedName("feed") val feed: Feed?)

/**
 * Wraps the battery model under the single key "battery", giving {"battery": {...}}; the frame,
 * memory and storage holders below follow the same one-key shape.
 */
class BatteryProperties(@SerializedName("battery") val battery: Battery)

class FrameRateProperties(@SerializedName("frame") val frame: Frame)

class MemoryProperties(@SerializedName("memory") val memory: Memory)

class StorageProperties(@SerializedName("storage") val storage: Storage)

/**
 * Startup timing sent beside the opening mode, which may be null.
 */
class SplashScreenLeftProperties(
    @SerializedName("start") val start: StartProperty,
    @SerializedName("opening_mode") val openingMode: String?
)

/** One SDK's start time. */
data class SdkProperty(@SerializedName("name") val name: String, @SerializedName("init_time") val initTime: Long)

/**
 * Holds one SdkProperty, so each event reports the start time of a single SDK.
 */
class SdkInitializationTimeProperties(@SerializedName("sdk") val sdk: SdkProperty)

/**
 * The create event carries the token together with installation data, while the update holder
 * below sends the token alone.
 */
class PushTokenCreateClientProperties(
    @SerializedName("push_token") val pushToken: PushToken,
    @SerializedName("installation") val installation: InstallationData
)

class PushTokenUpdateClientProperties(@SerializedName("push_token") val pushToken: PushToken)

/**
 * Shares field, social and screen with RegistrationTypeInStartedProperties; only this one adds the
 * error that was shown.
 */
class RegistrationErrorViewedProperties(
    @SerializedName("field") val field: RegistrationField,
    @SerializedName("social") val social: RegistrationInvitingIdEvent.Social,
    @SerializedName("error") val error: RegistrationError,
    @SerializedName("screen") val screen: Screen
)

class RegistrationTypeInStartedProperties(
    @SerializedName("field") val field: RegistrationField,
    @SerializedName("social") val social: RegistrationInvitingIdEvent.Social,
    @SerializedName("screen") val screen: Screen
)

/** The featured feed's answer: what the page held. */
data class FeedFeaturedActivityResponse(
    @SerializedName("num_videos") val numVideos: Int,
    @SerializedName("num_items") val numItems: Int,
    @SerializedName("num_images") val numImages: Int,
    @SerializedName("min_smiles") val minSmiles: Int,
    @SerializedName("min_smile_rate") val minSmileRate: Float,
    @SerializedName("num_risk1") val numRisk1: Int,
    @SerializedName("num_risk2") val numRisk2: Int,
    @SerializedName("num_risk3") val numRisk3: Int,
    @SerializedName("num_with_user_actions") val numWithUserActions: Int,
    @SerializedName("min_views") val minViews: Int
)

/** The featured feed's request. */
data class FeedFeaturedActivityRequest(
    @SerializedName("offset") val offset: Int,
    @SerializedName("num_items") val numItems: Int,
    @SerializedName("tracking_id") val trackingId: String?
)

/** What the user did with the page. */
data class FeedFeaturedActivityStat(
    @SerializedName("view_time") val viewTime: Long,
    @SerializedName("viewed") val viewed: Int,
    @SerializedName("smiled") val smiled: Int,
    @SerializedName("shared") val shared: Int,
    @SerializedName("saved") val saved: Int,
    @SerializedName("republished") val republished: Int,
    @SerializedName("unsmiled") val unSmiled: Int,
    @SerializedName("skipped_vid") val skippedVid: Int,
    @SerializedName("skipped_img") val skippedImg: Int
)

/**
 * Groups the page's response counts, the request that fetched it and the user's activity under the
 * keys "response", "request" and "stat".
 */
class FeedFeaturedActivityProperties(
    @SerializedName("response") val response: FeedFeaturedActivityResponse,
    @SerializedName("request") val request: FeedFeaturedActivityRequest,
    @SerializedName("stat") val stat: FeedFeaturedActivityStat
)

/** "App Left Blocked": the user went out through an ad. */
class AppLeftBlockedEvent(source: String?, destination: String?, trigger: TriggerNum?, ad: Ad?) : InnerStatEvent() {
    // Built once from the constructor arguments; those arguments are plain parameters, not fields,
    // so Gson serializes only this "properties" object.
    @SerializedName("properties")
    val properties = Properties(source, destination, trigger, ad)

    // Each of the four values is nullable, so the event can be sent with only some of them known.
    data class Properties(
        @SerializedName("source") val source: String?,
        @SerializedName("destination") val destination: String?,
        @SerializedName("trigger") val trigger: TriggerNum?,
        @SerializedName("ad") val ad: Ad?
    )
}

/** "Appsflyer Invite Error". */
class AppsFlyerInviteErrorEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {
    /**
     * The error text, sent as properties.error.
     */
    class Properties(@SerializedName("error") val error: String)

    /**
     * Since the constructor is private, create is the only way to build this event.
     */
    companion object {
        /**
         * Lets Java callers write AppsFlyerInviteErrorEvent.create(message) without going through
         * Companion.
         */
        @JvmStatic
        fun create(errorMessage: String) = AppsFlyerInviteErrorEvent(Properties(errorMessage))
    }
}

/** The compilation (explore collection) an event is about. */
data class ZenvoRixCompilationProperties(
    @SerializedName("compilation_id") val compilationId: String?,
    @SerializedName("share_channel") val shareChannel: String? = null
)

/** "Compilation Opened", "Compilation Element Opened". */
class ZenvoRixCompilationEvent(compilationId: String?) : InnerStatEvent() {
    /**
     * Passes only the id, so shareChannel keeps its default null.
     */
    @SerializedName("properties")
    val properties = ZenvoRixCompilationProperties(compilationId)
}

/** "Compilation Share": the compilation and the channel it went to. */
class ZenvoRixCompilationShareEvent(compilationId: String?, shareChannel: String?) : InnerStatEvent() {
    /**
     * The only one of the three compilation events that fills share_channel.
     */
    @SerializedName("properties")
    val properties = ZenvoRixCompilationProperties(compilationId, shareChannel)
}

/** "Explore Tab Opened". */
class ZenvoRixScreenEvent(compilationId: String?) : InnerStatEvent() {
    /**
     * Same properties as ZenvoRixCompilationEvent; the two events are told apart by class alone,
     * with shareChannel left null.
     */
    @SerializedName("properties")
    val properties = ZenvoRixCompilationProperties(compilationId)
}
