package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "context" every inner stats event is sent with. The tracker keeps one and each event gets an
 * enriched copy of it (device state and, for user-driven events, the session's last focus time).
 */
data class ContextField(
    @c_2("app")
    val contextApp: ContextApp = ContextApp(),
    @c_2("device")
    val contextDevice: ContextDevice = ContextDevice(),
    @c_2("session")
    val contextSession: ContextSession = ContextSession(),
    @c_2("boost")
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
    @c_2("token")
    val token: String? = null,
    @c_2("is_push_enabled")
    val isPushEnabled: Boolean? = null,
    @c_2("is_geo_enabled")
    val isGeoEnabled: Boolean? = null,
    @c_2("limit_ad_tracking")
    val limitAdTracking: String? = null,
    @c_2("risk_level")
    val riskLevel: Int? = null,
    @c_2("risk_reason")
    val riskReason: String? = null,
    @c_2("is_emergency_enabled")
    val isEmergencyEnabled: Boolean? = null
)

/** The session part of an event's context: when the app last had the user's focus (ms). */
data class ContextSession(
    @c_2("last_focus_time")
    val lastFocusTime: Long? = null
)
