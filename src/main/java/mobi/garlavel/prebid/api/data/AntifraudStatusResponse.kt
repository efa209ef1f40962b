package mobi.garlavel.prebid.api.data

import com.google.gson.annotations.SerializedName

/**
 * The backend's antifraud verdict for a device: the status code that decides whether ads may load, the
 * threshold and risk score behind it, and, in an error body, the encoded user id and the error.
 */
class AntifraudStatusResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("meta") val meta: Meta? = null,
    @SerializedName("encoded_user_id") val encodedUserId: String? = null,
    @SerializedName("error") val error: String? = null,
) {
    class Data(
        @SerializedName("threshold") val threshold: Double? = null,
        @SerializedName("risk_score") val riskScore: Double? = null,
    )

    class Meta(@SerializedName("description") val description: String? = null)
}
