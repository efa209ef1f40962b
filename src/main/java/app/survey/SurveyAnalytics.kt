/*
 * Reports survey interactions to AnalyticsLogger. Each method sends a fixed event name with the
 * survey id wrapped in SurveyPoll inside SurveyProperties. Only question completion fills in more
 * poll fields. Every call logs immediately; none of them depends on a call order or on stored
 * state.
 */
package app.survey

import analytics.AnalyticsLogger
import javax.inject.Inject
import survey.SurveyPoll
import survey.SurveyProperties

/**
 * The logger is supplied by injection; the class keeps no state of its own.
 */
class SurveyAnalytics @Inject constructor(private val analyticsTracker: AnalyticsLogger) {
    private companion object

    fun trackSurveyClose(id: String) {
        analyticsTracker.logEvent(
            "Survey Close Tapped", SurveyProperties(
                SurveyPoll(id)
            )
        )
    }

    fun trackSurveyCompleted(id: String) {
        analyticsTracker.logEvent(
            "Survey Completed Screen Tapped", SurveyProperties(
                SurveyPoll(id)
            )
        )
    }

    /**
     * The question and its type are joined with "_". A null type is rendered as text, so question
     * "q1" with a null type gives "q1_null". The answer may be null and is passed through as is.
     */
    fun trackQuestionCompleted(id: String, question: String, questionType: String?, answer: String?) {
        analyticsTracker.logEvent(
            "Survey Question Completed",
            SurveyProperties(SurveyPoll(id, null, question + "_" + questionType, answer))
        )
    }


    fun trackSurveyRestart(id: String) {
        analyticsTracker.logEvent(
            "Survey Restart Tapped", SurveyProperties(
                SurveyPoll(id)
            )
        )
    }

    fun trackSurveyShare(id: String) {
        analyticsTracker.logEvent(
            "Survey Share Tapped", SurveyProperties(
                SurveyPoll(id)
            )
        )
    }
}
