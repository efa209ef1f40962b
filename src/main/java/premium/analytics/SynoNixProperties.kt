/*
 * Event payload in which each shown event fills only one section, screen or premium, and leaves
 * the other null.
 */
package premium.analytics

import com.google.gson.annotations.SerializedName

data class SynoNixProperties(
    @SerializedName("screen")
    val screen: PremiumScreenProperties? = null,
    @SerializedName("premium")
    val premium: Premium? = null,
)
