/*
 * Pairs each ad source with an activation flag, false by default, and a lifetime in minutes. A
 * common lifetime is declared beside them. The feature hands its creative log events to
 * VariantFeature and is on for any variant but A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Experiment which deletes expired creatives
 */
class CreativeLifetimeExperiment : VariantFeature(
    name = DELETE_EXPIRED_CREATIVES_KEY,
    logEvents = VariantFeature.creativesLogEvents(),
) {

    val isExpEnabled: Boolean get() = !isVariantA


    /**
     * Default lifetimes are 240 minutes (four hours) here and for the max and google keys, 60 for
     * fb, and 10 for both tam keys.
     */
    val commonLifetimeMin: Long by parameter("common_lifetime", 240L)

    val isApplovinActivated: Boolean by parameter("max_activated", false)
    val applovinLifetimeMin: Long by parameter("max_lifetime_min", 240L)

    val isGoogleActivated: Boolean by parameter("google_activated", false)
    val googleLifetimeMin: Long by parameter("google_lifetime_min", 240L)

    val isFacebookActivated: Boolean by parameter("fb_activated", false)
    val facebookLifetimeMin: Long by parameter("fb_lifetime_min", 60L)

    val isAmazonMrecActivated: Boolean by parameter("tam_mrec_activated", false)
    val amazonMrecLifetimeMin: Long by parameter("tam_mrec_lifetime_min", 10L)

    val isAmazonVastActivated: Boolean by parameter("tam_vast_activated", false)
    val amazonVastLifetimeMin: Long by parameter("tam_vast_lifetime_min", 10L)

    private companion object {
        // This is the date-prefixed key the feature is registered under.
        private const val DELETE_EXPIRED_CREATIVES_KEY =
            "2022_12_09_delete_expired_creatives_android"
    }

}
