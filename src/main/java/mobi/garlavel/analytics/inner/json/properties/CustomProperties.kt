package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2

/** A free value an event carries beside its fixed properties (the reset token of a password reset). */
data class CustomProperties(
    @c_2("token")
    val token: String?
)
