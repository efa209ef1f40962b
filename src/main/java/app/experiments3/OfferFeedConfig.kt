/*
 * Supplies an offer feed tab name, channel name and channel day count from remote parameters
 * through read-only public getters.
 */
package app.experiments3

import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

class OfferFeedConfig :
        VariantFeature("2024_03_28_offer_feed") {

    private val tagName: String by parameter("tab_name", "Old Days")

    val tagName2: String
        get() = tagName

    private val channelName: String by parameter("channel_name", "channel-old-days")

    val channelName2: String
        get() = channelName

    private val channelDays: Long by parameter("channel_days", 3L)

    val channelDays2: Long
        get() = channelDays

    /**
     * Needs both a variant other than A and the interactor's availability check, and it reads
     * InteractorLocator.interactor on each access.
     */
    val isOfferFeedEnabled: Boolean
        get() {
            return !isVariantA && InteractorLocator.interactor.isOfferFeedAvailable()
        }
}
