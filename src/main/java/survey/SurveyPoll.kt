/*
 * Gson model of one survey poll; the one-argument constructor sets type to "survey".
 */
package survey

import com.google.gson.annotations.SerializedName

data class SurveyPoll(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String? = "survey",
    @SerializedName("question") val question: String? = null,
    @SerializedName("answer") val answer: String? = null
) {
    constructor(id: String) : this(id, "survey")
}
