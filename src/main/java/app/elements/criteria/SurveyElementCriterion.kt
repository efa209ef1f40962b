/*
 * Supplies the survey element's texts and link, and decides whether the survey is available. The
 * texts and link come from a survey config that is read once at construction. Availability depends
 * on a per-survey index cached in preferences, which is looked up by survey id on every access. A
 * missing id yields Int.MIN_VALUE, and -1 is the only index that makes the survey unavailable.
 */
package app.elements.criteria

import app.experiments2.ExperimentSettings
import app.experiments3.SurveyWebviewConfig
import app.prefs.AppPreferences
import mobi.garlavel.survey.SurveyCacheInfo
import survey.ShareInfo

/**
 * Survey element criterion
 *
 * Criterion for display of the element "Survey"
 */
class SurveyElementCriterion(
    experimentsHelper: ExperimentSettings,
    private val prefs: AppPreferences
) : ShareInfo {

    private val surveyConfig: SurveyWebviewConfig = experimentsHelper.surveyExperiment

    override val id: String
        get() = surveyConfig.id

    override val type: String
        get() = surveyConfig.type

    private val isNotCached: Boolean
        get() = cachedIndex == -1

    override val link: String
        get() = cachedIndex.let { index ->
            when {
                isValidIndex(index) ->
                    "${surveyConfig.link}?question=$index"

                else -> surveyConfig.link
            }
        }

    val title: String
        get() = surveyConfig.titleText

    val description: String
        get() = surveyConfig.descriptionText

    val hint: String
        get() = surveyConfig.labelText

    val buttonText: String
        get() = surveyConfig.buttonText

    val imageUrl: String
        get() = surveyConfig.imageUrl

    private val cachedIndex
        get() = prefs.getObjectOrDefault(
            "mobi.garlavel.survey.surveyCacheInfoKey_v2",
            SurveyCacheInfo::class.java,
            SurveyCacheInfo()
        ).cachedIds[id] ?: Int.MIN_VALUE

    val isAvailable
        get() = isEnabled && !isNotCached

    private fun isValidIndex(index: Int) =
        index != Int.MIN_VALUE && index != -1

    val isEnabled
        get() = surveyConfig.isNotVariantA()
}
