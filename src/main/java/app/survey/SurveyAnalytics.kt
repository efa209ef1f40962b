package app.survey

import analytics.AnalyticsLogger
import survey.NameHolder
import survey.NamedPayload

/**
 * Event names are fixed strings, and each event carries the survey id.
 */
class SurveyAnalytics(private val analyticsTracker: AnalyticsLogger) {
    private companion object

    fun trackSurveyClose(id: String) {
        analyticsTracker.logEvent(
            "Survey Close Tapped", NamedPayload(
                NameHolder(id)
            )
        )
    }

    fun trackSurveyCompleted(id: String) {
        analyticsTracker.logEvent(
            "Survey Completed Screen Tapped", NamedPayload(
                NameHolder(id)
            )
        )
    }

    /**
     * The question and its type are joined with "_"; a null type becomes the text "null", e.g.
     * "q1_null".
     */
    fun trackQuestionCompleted(id: String, question: String, questionType: String?, answer: String?) {
        analyticsTracker.logEvent(
            "Survey Question Completed",
            NamedPayload(NameHolder(id, null, question + "_" + questionType, answer))
        )
    }


    fun trackSurveyRestart(id: String) {
        analyticsTracker.logEvent(
            "Survey Restart Tapped", NamedPayload(
                NameHolder(id)
            )
        )
    }

    fun trackSurveyShare(id: String) {
        analyticsTracker.logEvent(
            "Survey Share Tapped", NamedPayload(
                NameHolder(id)
            )
        )
    }
}
