package premium.tracking

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts default to null. The feedback event sets neither.
 */
data class PaywallProperties(
    @c_2("screen") val screen: Screen? = null,
    @c_2("premium") val premium: Premium? = null
)
