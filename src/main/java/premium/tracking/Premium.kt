package premium.tracking

import com.google.gson.annotations.SerializedName as c_2

/**
 * feature stays null except in the feature-tapped and subscribe-tapped events.
 */
data class Premium(
    @c_2("feature") val feature: String?,
    @c_2("subscription") val subscription: String?
)
