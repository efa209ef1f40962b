package app.analytics.deeplink

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** The deep-link operation an event is named by. */
data class OpData(@SerializedName("name") val name: String?)

/** Wraps the operation as the event's properties. */
data class DeeplinkAnalyticsProperties(@SerializedName("op") val op: OpData)

/** An inner event sent under a caller's name for a deep-link operation. */
class OpEvent(@SerializedName("properties") val properties: DeeplinkAnalyticsProperties) : InnerStatEvent()
