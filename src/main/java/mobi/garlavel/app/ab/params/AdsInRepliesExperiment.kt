package mobi.garlavel.app.ab.params

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Native ads between the replies to a comment; any variant but A shows them while the experiment
 * is on.
 */
class AdsInRepliesExperiment : VariantFeature("native_ads_in_replies_android") {
    val elementsCountToInsertion: Long by parameter("elements_count_to_insertion", 10L)

    val isAdsInRepliesEnabled: Boolean
        get() = isEnabled && !isVariantA
}
