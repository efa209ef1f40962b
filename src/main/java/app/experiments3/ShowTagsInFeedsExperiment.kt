/*
 * Caps the tags shown in feeds at a default of 5, and enables the experiment for any variant but
 * A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class ShowTagsInFeedsExperiment : VariantFeature("2024_05_24_show_tags_in_feeds_android") {

    val maxTagsCount: Long by parameter("max_shows_tags_count", 5L)

    val isExpEnabled: Boolean
        get() = !isVariantA
}
