package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

/**
 * The "context" every inner stats event is sent with. The tracker keeps one and each event gets an
 * enriched copy of it (device state and, for user-driven events, the session's last focus time).
 */
data class ContextField(
    @SerializedName("app")
    val contextApp: ContextApp = ContextApp(),
    @SerializedName("device")
    val contextDevice: ContextDevice = ContextDevice(),
    @SerializedName("session")
    val contextSession: ContextSession = ContextSession(),
    @SerializedName("boost")
    val contextBoost: ContextBoost = ContextBoost()
)

/** The app part of an event's context; the tracker starts it empty. */
class ContextApp

/** The boost part of an event's context; the tracker starts it empty. */
class ContextBoost

/**
 * The device part of an event's context, filled at enrich time. [limitAdTracking] is text
 * ("true"/"false") as the stats expect it.
 */
data class ContextDevice(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("is_push_enabled")
    val isPushEnabled: Boolean? = null,
    @SerializedName("is_geo_enabled")
    val isGeoEnabled: Boolean? = null,
    @SerializedName("limit_ad_tracking")
    val limitAdTracking: String? = null,
    @SerializedName("risk_level")
    val riskLevel: Int? = null,
    @SerializedName("risk_reason")
    val riskReason: String? = null,
    @SerializedName("is_emergency_enabled")
    val isEmergencyEnabled: Boolean? = null
)

/** The session part of an event's context: when the app last had the user's focus (ms). */
data class ContextSession(
    @SerializedName("last_focus_time")
    val lastFocusTime: Long? = null
)
