package boost.model

import com.google.gson.annotations.SerializedName

/**
 * Data class for boosts.
 */
data class Boost(
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
)
