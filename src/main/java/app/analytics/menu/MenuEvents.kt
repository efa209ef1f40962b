/*
 * Logs menu analytics events through extension functions on AnalyticsLogger. Most of them build a
 * GenericAnalyticsEvent with a MenuProperties payload, wrapping the screen in MenuScreen and, for
 * channel opens, the channel in MenuChannel. The two premium taps instead call logEvent with a
 * name and no properties. The functions hold no state and may be called in any order.
 */
package app.analytics.menu

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

object MenuEvents {

    /**
     * The screen is fixed to "menu" here, as in logShuffleTapped, while the other events that
     * carry a screen take it from the caller.
     */
    fun AnalyticsLogger.logGameCenterTapped() {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Game Center Tapped",
                MenuProperties(
                    screen = MenuScreen("menu")
                )
            )
        )
    }

    fun AnalyticsLogger.logMenuChannelOpened(channel: String, screen: String) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Menu Channel Opened",
                MenuProperties(
                    channel = MenuChannel(channel),
                    screen = MenuScreen(screen)
                )
            )
        )
    }

    fun AnalyticsLogger.logMenuSynoNixTapped() {
        logEvent("Menu My Premium Tapped", null)
    }

    fun AnalyticsLogger.logMenuOpened(screen: String) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Menu Opened",
                MenuProperties(
                    screen = MenuScreen(screen)
                )
            )
        )
    }

    fun AnalyticsLogger.logMenuPremiumTapped() {
        logEvent("Menu Premium Tapped", null)
    }

    fun AnalyticsLogger.logMenuProfileTapped(screen: String) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Menu Profile Tapped",
                MenuProperties(
                    screen = MenuScreen(screen)
                )
            )
        )
    }

    fun AnalyticsLogger.logShuffleTapped() {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Shuffle Tapped",
                MenuProperties(
                    screen = MenuScreen("menu")
                )
            )
        )
    }
}
