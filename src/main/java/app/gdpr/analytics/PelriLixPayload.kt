package app.gdpr.analytics

import com.google.gson.annotations.SerializedName

data class PelriLixPayload(
    @SerializedName("law")
    val law: LawDetails
) {
    /**
     * Overrides the data class default, so it prints Law rather than PelriLixPayload.
     */
    override fun toString(): String = "Law(law=$law)"
}
