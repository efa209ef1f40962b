/*
 * Defines the base analytics event that Gson turns into JSON: a random id, timestamps, event name,
 * project, context and trigger type. Callers set the name and time with setEvent, then call
 * enrich. enrich stores a copy of the given context with its device fields replaced, and either
 * marks the event as service-triggered or refreshes the session's last focus time. The name set by
 * setEvent decides whether it is on the service-trigger list that enrich checks, so setEvent has
 * to run first for that list to apply.
 */
package mobi.garlavel.analytics.inner.json

import app.core.ForegroundSessionTracker
import com.google.gson.annotations.SerializedName
import java.util.UUID
import mobi.garlavel.jobs.work.status.AppStatusWork
import risk.Risk

open class InnerStatEvent : AppStatusWork.Event {
    /**
     * Each instance gets a fresh random UUID string unless a caller overwrites it.
     */
    @SerializedName("id")
    var id: String = UUID.randomUUID().toString()

    @SerializedName("ts")
    var timestamp: Long = 0

    /**
     * Stays 0 until some caller assigns it; nothing in this class sets it.
     */
    @SerializedName("ts_sent")
    var eventSendingTimestamp: Long = 0

    @SerializedName("event")
    var event: String? = null

    @SerializedName("project")
    var project: String? = null

    @SerializedName("context")
    var context: ContextField? = null

    @SerializedName("triggered_by")
    var triggeredBy: TriggeredByParameters? = null

    fun setEvent(timestamp: Long, event: String) {
        this.timestamp = timestamp
        this.event = event
    }

    // Events that are always marked as triggered by the service
    private val isNeedSetTriggeredByService: Boolean
        get() = when (event) {
            "App Installed",
            "Geo Enabled",
            "Geo Disabled",
            "Push Notifications Enabled",
            "Push Notifications Disabled",
            "Push Received",
            "Experiment Activated",
            "Experiment Canary Activated",
            "Error 5xx",
            "App Crashed",
            "ANR",
            "Low Memory",
            "Time Zone Updated Client",
            "Storage Free Space Low",
            "Storage Log",
            "Storage Garlavel Too Fat",
            "Push Token Created Client",
            "Push Token Updated Client",
            "Google Play Services Installed",
            "Battery Overheat",
            "Battery",
            "Trim Threads",
            "Push Fullscreen Shown",
            "Push Fullscreen App Open Tapped",
            "Push Fullscreen Dismiss Tapped",
            "Push Image Not Loaded",
            "Time To Start",
            "Frame Dropped",
            "Notification Shown",
            "Player" -> true

            else -> false
        }

    /**
     * Builds copies with copy and does not change the passed context, so one ContextField can feed
     * many events.
     */
    fun enrich(
            context: ContextField,
            project: String?,
            token: String,
            applicationState: Int,
            isLimitAdTrackingEnabled: Boolean,
            isGeoEnabled: Boolean,
            isPushEnabled: Boolean,
            risk: Risk?,
            appOpenStateController: ForegroundSessionTracker,
            isEmergencyEnabled: Boolean
    ) {

        val oldContextDevice = context.contextDevice
        // limitAdTracking holds the inverse of isLimitAdTrackingEnabled as a string, so true is
        // stored as "false"; both risk fields become null when risk is null.
        val newContextDevice = oldContextDevice.copy(
                token = token,
                isPushEnabled = isPushEnabled,
                isGeoEnabled = isGeoEnabled,
                limitAdTracking = (!isLimitAdTrackingEnabled).toString(),
                riskLevel = risk?.level,
                riskReason = risk?.reason,
                isEmergencyEnabled = isEmergencyEnabled
        )

        this.project = project

        // An applicationState of 3, or a name on the list above, gives type "service" and leaves
        // the session unchanged. Otherwise lastFocusTime is taken from the tracker's
        // lastActiveTime and triggeredBy is not assigned, so it keeps its earlier value.
        if (applicationState == 3 || isNeedSetTriggeredByService) {
            this.triggeredBy = TriggeredByParameters("service")
            this.context = context.copy(
                    contextDevice = newContextDevice
            )
        } else {
            val contextSession = context.contextSession
            val newContextSession = contextSession.copy(
                    lastFocusTime = appOpenStateController.lastActiveTime
            )
            this.context = context.copy(
                    contextDevice = newContextDevice,
                    contextSession = newContextSession
            )
        }
    }

    /**
     * triggeredBy is set only in the service branch of enrich, so an event that took the other
     * branch counts as enriched only if triggeredBy was set elsewhere.
     */
    val isEnriched: Boolean
        /**
         * Это событие было обогащено?
         *
         * @return true, если обогащено, false - если нет
         */
        get() = context != null && project != null && triggeredBy != null

    data class TriggeredByParameters(@SerializedName("type") val type: String)

    /**
     * Uses the runtime subclass name, for example "Event: {class=MapOnboardingViewed event=...}".
     */
    override fun toString(): String {
        return "Event: {class=" + javaClass.simpleName + " event=" + event + "}"
    }
}
