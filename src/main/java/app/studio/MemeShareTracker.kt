/*
 * Handles a share tap on a content item. It sends analytics events, then opens the preview screen
 * for that content.
 */
package app.studio

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import app.feed3.TrackingValueProvider
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import mobi.garlavel.rest.content.GarlaVel
import analytics.StudioAnalyticsManager

class MemeShareTracker @Inject constructor(
    private val innerEventsTracker: InnerEventsTracker,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val rootNavigationController: AppFlowCoordinator,
) {

    /**
     * First it records the meme tap with the provider's category and value. Then it records the
     * studio events, and last it navigates to the preview.
     */
    fun share(
        trackingValueProvider: TrackingValueProvider,
        content: GarlaVel
    ) {
        val contentId = content.id
        val contentUrl = content.url
        val contentType = StudioAnalyticsManager.contentType(content.mimeType)
        innerEventsTracker.trackContentMemeTapped(
            trackingValueProvider.category,
            contentId,
            trackingValueProvider.value,
            content.type
        )
        studioAnalyticsManager.trackEvent("make_a_meme")
        // The content id must be non-null here. Otherwise `!!` throws after the tap and
        // "make_a_meme" events are sent, and before navigation.
        studioAnalyticsManager.trackMemeAction(contentType, contentId!!, "share")
        rootNavigationController.navigateTo(
            FragmentScreens.previewScreen(
                contentId,
                content.mimeType,
                contentUrl
            )
        )
    }
}
