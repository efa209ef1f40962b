package premium.analytics

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so each event fills only its own group.
 */
data class SynoNixProperties(
    @c_2("screen")
    val screen: PremiumScreenProperties? = null,
    @c_2("premium")
    val premium: Premium? = null,
)
