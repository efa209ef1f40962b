/*
 * Builds content analytics events and sends them through the inner events tracker. The events
 * cover views, tag taps, scroll opens, view completion, retry and progress-bar errors, and zooms.
 * Each event pairs the content id and type with context read at call time: tracking category and
 * value, sound state, connection type and viewed position. Some events also carry the ringer
 * state, the music-stream volume and a JSON tag list. trackContentViewed stores the adapter
 * position with the position controller before the view event reads it back, and content that is
 * null or has an empty id sends nothing.
 */
package app.content.tracking

import javax.inject.Inject
import android.media.AudioManager
import android.text.TextUtils
import app.analytics4.InnerAnalyticsProvider
import app.connectivity.ConnectivityMonitor
import app.feed3.TrackingValueProvider
import app.menu.criteria.SafeModeContentCriterion
import app.startup3.SoundController
import com.google.gson.Gson
import mobi.garlavel.analytics.inner.json.properties.ErrorProperty
import mobi.garlavel.rest.content.GarlaVel

/**
 * Sends analytics events about content.
 */
class ContentAnalyticsTracker @Inject constructor(
    private val innerAnalytic: InnerAnalyticsProvider,
    private val soundController: SoundController,
    private val contentViewedPositionController: ContentViewedPositionController,
    private val trackingValueProvider: TrackingValueProvider,
    private val connectivityMonitor: ConnectivityMonitor,
    private val gson: Gson,
    private val tagsInFeedCriterion: SafeModeContentCriterion,
    private val audioManager: AudioManager,
) {

    /**
     * Vibrate counts as silent as well as true silent mode, and the ringer mode is read fresh on
     * every access.
     */
    private val isSilentMode: Boolean
        get() {
            val ringerMode: Int = audioManager.ringerMode
            return ringerMode == AudioManager.RINGER_MODE_SILENT ||
                    ringerMode == AudioManager.RINGER_MODE_VIBRATE
        }

    /**
     * Yields null unless safe mode is on and the content is supported. Otherwise it yields the
     * JSON of at most the first limit tags, so a limit of 3 on five tags keeps the first three.
     */
    private fun serializeTags(currentContent: GarlaVel?): String? {
        return if (tagsInFeedCriterion.isSafeModeEnabled() &&
            tagsInFeedCriterion.isSupportedContent(currentContent)
        ) {
            // Any exception thrown here becomes null rather than reaching the caller, including
            // the one take throws for a negative limit.
            runCatching {
                val tags = currentContent?.tags
                val allowedTags =
                    tags?.let {
                        if (currentContent != null) {
                            tags.take(tagsInFeedCriterion.getSafeModeLimit().toInt())
                        } else {
                            null
                        }
                    }
                gson.toJson(allowedTags)
            }.getOrNull()
        } else {
            null
        }
    }

    /**
     * Whole-number percentage of the music stream, truncated: a volume of 7 on a maximum of 15
     * gives 46.67, reported as 46.
     */
    private val volumePercent: Int
        get() {
            val curVolume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            return (curVolume.toFloat() / maxVolume * 100).toInt()
        }

    /**
     * Returns false without sending anything for null content or an empty id. The viewed position
     * comes from the controller and may be null.
     */
    private fun trackContentView(content: GarlaVel?): Boolean {
        if (content == null || TextUtils.isEmpty(content.id)) return false
        val viewPosition = contentViewedPositionController.getViewedPosition()
        // The arguments are positional, so their order must match the tracker's parameter list.
        // The fifth is a constant false.
        innerAnalytic.innerEventsTracker.trackContentViewed(
            trackingValueProvider.category,
            content.id,
            trackingValueProvider.value,
            soundController.isEnabled,
            false,
            viewPosition,
            content.getFeedSource(trackingValueProvider.category),
            connectivityMonitor.connectionType,
            content.type,
            serializeTags(content),
            isSilentMode,
            volumePercent
        )
        return true
    }

    /**
     * Sends the same context as a view event plus the tapped tag name, and quietly does nothing
     * for invalid content.
     */
    fun trackContentTag(content: GarlaVel?, tagName: String) {
        if (content == null || TextUtils.isEmpty(content.id)) return
        val contentId = content.id
        val viewPosition = contentViewedPositionController.getViewedPosition()
        innerAnalytic.innerEventsTracker.trackContentTagTapped(
            trackingValueProvider.category,
            contentId,
            trackingValueProvider.value,
            soundController.isEnabled,
            false,
            viewPosition,
            content.getFeedSource(trackingValueProvider.category),
            connectivityMonitor.connectionType,
            content.type,
            serializeTags(content),
            tagName,
            isSilentMode,
            volumePercent
        )
    }

    /**
     * Has no id check. The caller's function maps the current category to the feed source.
     */
    fun trackContentOpen(contentId: String, feedSource: (String) -> String) {
        innerAnalytic.innerEventsTracker
            .trackContentVideoScrolled(
                trackingValueProvider.category,
                contentId,
                trackingValueProvider.value,
                soundController.isEnabled,
                feedSource.invoke(trackingValueProvider.category),
                connectivityMonitor.connectionType
            )
    }

    /**
     * Feed source and type come from the caller rather than from a content object, and both
     * durations are passed through unchanged in milliseconds.
     */
    fun trackContentViewTime(
        contentId: String,
        feedSource: String?,
        viewedTimeMs: Long,
        viewedTimeFullMs: Long,
        type: String?
    ) {
        val viewedPosition = contentViewedPositionController.getViewedPosition()
        innerAnalytic.innerEventsTracker
            .trackContentViewCompleted(
                trackingValueProvider.category,
                contentId,
                trackingValueProvider.value,
                viewedTimeMs,
                viewedTimeFullMs,
                soundController.isEnabled,
                viewedPosition,
                feedSource,
                connectivityMonitor.connectionType,
                type,
                isSilentMode,
                volumePercent
            )
    }

    /**
     * The position is marked before tracking so that the read inside trackContentView sees it. The
     * guard is repeated so that invalid content marks no position.
     */
    fun trackContentViewed(content: GarlaVel?, adapterPosition: Int): Boolean {
        if (content == null || TextUtils.isEmpty(content.id)) return false
        contentViewedPositionController.markPositionViewed(adapterPosition)
        return trackContentView(content)
    }

    /**
     * Reported as an error-viewed event of kind "retry", carrying the caller's retry type, code
     * and text.
     */
    fun trackRetry(
        content: GarlaVel?,
        retryType: String?,
        errorCode: String?,
        errorText: String?
    ): Boolean {
        if (content == null || TextUtils.isEmpty(content.id)) return false
        innerAnalytic.innerEventsTracker
            .trackErrorViewed(
                ErrorProperty("retry", retryType, errorCode, errorText),
                trackingValueProvider.category,
                content.id,
                trackingValueProvider.value,
                content.getFeedSource(trackingValueProvider.category)
            )
        return true
    }

    /**
     * Reported as an error-viewed event of kind "progress_bar" with no further detail.
     */
    fun trackProgressBar(content: GarlaVel?): Boolean {
        if (content == null || TextUtils.isEmpty(content.id)) return false
        innerAnalytic.innerEventsTracker
            .trackErrorViewed(
                ErrorProperty("progress_bar", null),
                trackingValueProvider.category,
                content.id,
                trackingValueProvider.value,
                content.getFeedSource(trackingValueProvider.category)
            )
        return true
    }

    /**
     * Sends a zoom event, and only null or empty ids are skipped.
     */
    fun trackContentEvent(contentId: String?, type: String?) {
        if (TextUtils.isEmpty(contentId)) {
            return
        }
        innerAnalytic.innerEventsTracker
            .trackContentZoomed(
                trackingValueProvider.category,
                contentId,
                trackingValueProvider.value,
                soundController.isEnabled,
                type
            )
    }
}
