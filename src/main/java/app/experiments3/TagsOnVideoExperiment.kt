/*
 * Defines a video UI experiment with three independent switches, all false by default: tags on
 * video, hiding elements over video, and a scroll header.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class TagsOnVideoExperiment : VariantFeature(
    name = "2024_09_26_scale_tags_on_video_android"
) {
    val isExpEnabled: Boolean get() = !isVariantA

    val isTagsOnVideoEnabled: Boolean by parameter(paramName = "tags_on_video", defaultValue = false)
    val isHideElementsOnVideoEnabled: Boolean by parameter(paramName = "hide_elements_on_video", defaultValue = false)
    /**
     * This property is backed by the key hide_bar_longreads_scroll.
     */
    val isScrollHeaderEnabled: Boolean by parameter(paramName = "hide_bar_longreads_scroll", defaultValue = false)
}
