/*
 * Reports Facebook bidding as disabled exactly when this experiment's variant is B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class DisableFacebookBiddingExperiment : VariantFeature("disable_facebook_bidding") {

    fun isFacebookBiddingDisabled() = isVariantB
}
