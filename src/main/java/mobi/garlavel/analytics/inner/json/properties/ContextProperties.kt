package mobi.garlavel.analytics.inner.json.properties

import chat.mute.UserIdBody
import com.google.gson.annotations.SerializedName as c_2

/** The "properties" of the password reset event: whose password, and the reset it was for. */
data class ContextProperties(
    @c_2("user")
    val user: UserIdBody,
    @c_2("custom")
    val custom: CustomProperties
)
