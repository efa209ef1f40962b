/*
 * Maps the assigned variant to a comment thumb mode, declaring B as the static default variant.
 */
package app.experiments3

import app.thumb.ThumbMode
import mobi.garlavel.app.settings.entities.VariantFeature

class CyveRoExperiment : VariantFeature(
        name = "2020_10_29_trending_comments",
        staticDefVariant = VARIANT_B
) {
    val comment_thumb_mode: ThumbMode
        get() {
            // A and any variant other than B or C fall through to DEFAULT.
            return when {
                isVariantB -> ThumbMode.WITH_THUMB
                isVariantC -> ThumbMode.WITHOUT_THUMB
                else -> ThumbMode.DEFAULT
            }
        }
}
