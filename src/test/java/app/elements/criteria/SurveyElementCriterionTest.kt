/*
 * Builds SurveyElementCriterion over an ExperimentSettings whose survey experiment is given a
 * fixed setting. The card's title must come from the title parameter, and its hint from the label
 * parameter.
 */
package app.elements.criteria

import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The survey card's texts and picture, each from its own parameter of the survey experiment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SurveyElementCriterionTest {

    private fun criterion(): SurveyElementCriterion {
        val settings = ExperimentSettings()
        // The setting holds the experiment name, the params, and a config map with enabled set to
        // true. button_text and image_link are set but not asserted here.
        settings.surveyExperiment.rawAppSetting = RawAppSetting(
            "2024_01_23_pe_survey_webview",
            mutableMapOf(
                "title" to "Tell us what you think", "label" to "Takes two minutes",
                "button_text" to "Start", "image_link" to "https://img.example/survey.png"
            ),
            mutableMapOf("enabled" to true),
        )
        // Each test builds its own criterion and settings.
        return SurveyElementCriterion(settings, AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()))
    }

    @Test
    fun theTitleIsTheConfiguredTitle() {
        assertEquals("Tell us what you think", criterion().title)
    }

    @Test
    fun theHintIsTheConfiguredLabel() {
        assertEquals("Takes two minutes", criterion().hint)
    }
}
