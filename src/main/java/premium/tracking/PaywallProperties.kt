/*
 * Analytics payload whose two optional parts Gson writes under the keys screen and premium.
 */
package premium.tracking

import com.google.gson.annotations.SerializedName

data class PaywallProperties(
    @SerializedName("screen") val screen: Screen? = null,
    @SerializedName("premium") val premium: Premium? = null
)
