/*
 * Component holder that exposes the survey share handler and the dialog launcher.
 */
package survey

import app.consent.ComponentHolder

interface SurveyComponent : ComponentHolder {
    val surveyRepository: ShareHandler
    val dialogLauncher: SurveyDialogLauncher
}
