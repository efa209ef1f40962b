/*
 * Sends an analytics event when the sliding tags panel reaches the expanded state for the current
 * content, labeling the open as a tap or a swipe. Callers set the content through
 * setCurrentContent and call markTapped before a tap-driven expansion. The tap flag is cleared
 * after every expanded event.
 */
package app.gallery.bind

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import android.view.View
import com.google.gson.Gson
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.feed3.TrackingValueProvider
import app.gallery.overlay.GalleryOverlayController
import mobi.garlavel.rest.content.GarlaVel

class GalleryPanelStateListener @Inject constructor(
    private val innerEventsTracker: InnerEventsTracker,
    private val overlayController: GalleryOverlayController,
    private val galleryTrackingValueProvider: TrackingValueProvider,
    private val gson: Gson,
) : PanelSlideListener {

    private var currentContent: GarlaVel? = null
    private var tapped = false
    private var skipNextEvent = false

    override fun onPanelStateChanged(
        panel: View?,
        previousState: PanelState?,
        newState: PanelState?
    ) {
        when {
            skipNextEvent -> skipNextEvent = false
            newState == PanelState.EXPANDED -> {
                currentContent?.let {
                    val method = if (tapped) "tap" else "swipe"
                    // If the tags fail to serialize, the event is still sent, with a null tags
                    // string.
                    val tagsString = runCatching { gson.toJson(it.tags) }.getOrNull()
                    innerEventsTracker.trackTagsPanelOpened(
                        it,
                        tagsString,
                        method,
                        overlayController.getOverlayState(),
                        galleryTrackingValueProvider.category,
                        galleryTrackingValueProvider.value
                    )
                }
                // Cleared even when no content is set, so a tap labels only the next expansion.
                tapped = false
            }
        }
    }

    fun markTapped() {
        tapped = true
    }

    fun setCurrentContent(content: GarlaVel?) {
        currentContent = content
    }
}
