/*
 * Declares the content mapping experiment under the secondary custom type, with one Long position
 * parameter that defaults to 5 and an enabled check for any variant but A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class ContentMappingExperiment : VariantFeature(
    name = "2023_07_07_content_mapping_android",
    customType = VariantFeature.secondaryCustomType()
) {

    /**
     * Held as a Long, so the default is 5L; code that indexes Int-based lists must convert it.
     */
    open val firstContentPosition: Long by parameter(PARAM_FIRST_CONTENT_POSITION, DEFAULT_FIRST_CONTENT_POSITION)

    fun isExpEnabled(): Boolean = !isVariantA

    companion object {
        private const val PARAM_FIRST_CONTENT_POSITION = "first_content_position"
        private const val DEFAULT_FIRST_CONTENT_POSITION = 5L
    }
}
