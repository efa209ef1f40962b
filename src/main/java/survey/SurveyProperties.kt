/*
 * Gson model that pairs a survey poll with optional social details.
 */
package survey

import com.google.gson.annotations.SerializedName

data class SurveyProperties(
    @SerializedName("poll") val surveyPoll: SurveyPoll,
    @SerializedName("social") val surveySocial: DetailHolder? = null
)
