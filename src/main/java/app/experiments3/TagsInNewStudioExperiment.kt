/*
 * Caps the tags in the new studio at a default of 3, and enables the experiment for any variant
 * but A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class TagsInNewStudioExperiment : VariantFeature("2024_05_24_tags_in_new_studio_android") {

    val maxTagsCount: Long by parameter("max_tags_count", 3L)

    val isTagsExpEnabled: Boolean
        get() = !isVariantA
}
