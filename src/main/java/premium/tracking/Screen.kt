package premium.tracking

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the view-completed event fills loadTime and hasSubscriptions.
 */
data class Screen(
    @c_2("name") val name: String,
    @c_2("offer_id") val offerId: String? = null,
    @c_2("load_time") val loadTime: Long? = null,
    @c_2("has_subscriptions") val hasSubscriptions: Boolean? = null
)
