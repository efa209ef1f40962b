package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName

/** A free value an event carries beside its fixed properties (the reset token of a password reset). */
data class CustomProperties(
    @SerializedName("token")
    val token: String?
)
