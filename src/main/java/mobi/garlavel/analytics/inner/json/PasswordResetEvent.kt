package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.properties.ContextProperties

/**
 * The generated equals and hashCode use only contextProperties, not any state inherited from
 * InnerStatEvent.
 */
data class PasswordResetEvent(
        @c_2("properties")
        val contextProperties: ContextProperties
) : InnerStatEvent()
