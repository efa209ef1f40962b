/*
 * Logs the three stages of the boost paywall, viewed, tapped and success, as generic analytics
 * events, each built from the same BoostProperties shape of content, feed, screen and boost offer.
 * Later stages carry more offer detail: viewed has only the amount, tapped adds the price and
 * type, and success adds the currency as well. Prices arrive in micros and go through
 * PriceFormatter.formatPrice before they are logged.
 */
package boost.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import boost.model.Content as BoostContent
import boost.model.Feed as BoostFeed
import boost.model.Boost as BoostOffer
import boost.model.BoostProperties
import boost.model.Screen as BoostScreen
import boost.model.toApiName
import co.telralio.boost.common.models.BoostScreenName

internal object BoostPaywallTracker {

    /**
     * These are AnalyticsLogger extensions declared inside an object, so callers must import them
     * from BoostPaywallTracker or call them inside with(BoostPaywallTracker); a null
     * boostCurrencyCode is passed straight into the offer.
     */
    internal fun AnalyticsLogger.trackBoostPaywallSuccess(
        contentId: String,
        feedName: String,
        screenName: BoostScreenName,
        boostAmount: Int,
        boostPrice: Long,
        boostType: String,
        boostCurrencyCode: String?
    ) {
        // formatPrice floors to whole cents and returns a Float: 1_999_999 micros becomes 1.99,
        // not 2.00.
        logGenericEvent(
            GenericAnalyticsEvent(
                "Boost Paywall Success",
                properties = BoostProperties(
                    content = BoostContent(contentId),
                    feed = BoostFeed(feedName),
                    screen = BoostScreen(screenName.toApiName()),
                    boost = BoostOffer(
                        amount = boostAmount,
                        price = PriceFormatter.formatPrice(boostPrice),
                        type = boostType,
                        currency = boostCurrencyCode
                    )
                )
            )
        )
    }

    internal fun AnalyticsLogger.trackBoostPaywallTapped(
        contentId: String,
        feedName: String,
        screenName: BoostScreenName,
        boostAmount: Int,
        boostPrice: Long,
        boostType: String
    ) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Boost Paywall Tapped",
                properties = BoostProperties(
                    content = BoostContent(contentId),
                    feed = BoostFeed(feedName),
                    screen = BoostScreen(screenName.toApiName()),
                    boost = BoostOffer(
                        amount = boostAmount,
                        price = PriceFormatter.formatPrice(boostPrice),
                        type = boostType
                    )
                )
            )
        )
    }

    /**
     * Price, type and currency are left out of the BoostOffer call, so they take the constructor's
     * default values.
     */
    internal fun AnalyticsLogger.trackBoostPaywallViewed(
        contentId: String,
        feedName: String,
        screenName: BoostScreenName,
        boostAmount: Int,
    ) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Boost Paywall Viewed",
                properties = BoostProperties(
                    content = BoostContent(contentId),
                    feed = BoostFeed(feedName),
                    screen = BoostScreen(screenName.toApiName()),
                    boost = BoostOffer(
                        amount = boostAmount
                    )
                )
            )
        )
    }

}
