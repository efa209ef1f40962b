/*
 * Holds a survey webview experiment's id, link, image, texts and type as keyed parameter
 * delegates, all falling back to empty strings. isNotVariantA is true for any variant but A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class SurveyWebviewConfig() : VariantFeature(
    name = "2024_01_23_pe_survey_webview"
) {
    val id: String by parameter("survey_id", "")
    val link: String by parameter("survey_link", "")
    val imageUrl: String by parameter("image_link", "")
    val descriptionText: String by parameter("description_text", "")
    /**
     * The type is inferred as String from the empty-string fallback, as it is for the three
     * properties below.
     */
    val labelText by parameter("label", "")
    val buttonText by parameter("button_text", "")
    val type by parameter("survey_type", "")
    val titleText by parameter("title", "")

    fun isNotVariantA(): Boolean {
        return !isVariantA
    }
}
