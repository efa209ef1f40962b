package mobi.garlavel.analytics.inner.json.properties

import chat.mute.UserIdBody
import com.google.gson.annotations.SerializedName

/** The "properties" of the password reset event: whose password, and the reset it was for. */
data class ContextProperties(
    @SerializedName("user")
    val user: UserIdBody,
    @SerializedName("custom")
    val custom: CustomProperties
)
