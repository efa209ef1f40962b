/*
 * Reports boost interactions to analytics. Each extension function on AnalyticsLogger wraps the
 * content id, feed name, screen and boost amount into BoostProperties and logs them as one generic
 * event. The two functions build identical payloads and differ only in the event name, tapped
 * versus viewed. The screen enum is converted with toApiName before it is sent.
 */
package boost.analytics2

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import boost.model.Content as BoostContent
import boost.model.Feed as BoostFeed
import boost.model.Boost as BoostOffer
import boost.model.BoostProperties
import boost.model.Screen as BoostScreen
import boost.model.toApiName
import co.telralio.boost.common.models.BoostScreenName

object BoostAnalytics {

    /**
     * As a member extension of the object, this can be called as logger.trackBoostTapped(id, feed,
     * screen, 5) only where BoostAnalytics is in scope.
     */
    fun AnalyticsLogger.trackBoostTapped(
        contentId: String,
        feedName: String,
        screenName: BoostScreenName,
        boostAmount: Int,
    ) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Content Boost Tapped",
                BoostProperties(
                    BoostContent(contentId),
                    BoostFeed(feedName),
                    BoostScreen(screenName.toApiName()),
                    BoostOffer(boostAmount),
                ),
            ),
        )
    }

    fun AnalyticsLogger.trackBoostViewed(
        contentId: String,
        feedName: String,
        screenName: BoostScreenName,
        boostAmount: Int,
    ) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Content Boost Viewed",
                BoostProperties(
                    BoostContent(contentId),
                    BoostFeed(feedName),
                    BoostScreen(screenName.toApiName()),
                    BoostOffer(boostAmount),
                ),
            ),
        )
    }
}
