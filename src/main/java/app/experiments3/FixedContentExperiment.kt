/*
 * Experiment that carries a JSON string of fixed-position content, read from fixed_contents, with
 * an empty array "[]" as the default.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class FixedContentExperiment : VariantFeature(
    name = "2024_08_29_fixed_position_content_android"
) {

    private val fixedContentsSetting: String by parameter("fixed_contents", "[]")

    fun isNotVariantA(): Boolean = !isVariantA
    /**
     * Returned unparsed, and the "[]" default is itself a valid empty JSON array.
     */
    val fixedContentsJson: String get() = fixedContentsSetting

    companion object
}
