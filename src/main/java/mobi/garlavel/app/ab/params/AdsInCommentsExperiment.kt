package mobi.garlavel.app.ab.params

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Native ads between the comments: how many comments go between two ads, and whether their
 * videos play by themselves. Off until the settings turn it on.
 */
class AdsInCommentsExperiment : VariantFeature("native_ads_in_comments_android") {
    val elementsCountToInsertion: Long by parameter("elements_count_to_insertion", 10L)
    val isAutoplayEnabled: Boolean by parameter("autoplay_enabled", false)
}
