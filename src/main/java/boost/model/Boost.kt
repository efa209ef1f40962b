package boost.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class for boosts.
 */
data class Boost(
    @c_2("amount")
    val amount: Int?,
    @c_2("price")
    val price: Float? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("currency")
    val currency: String? = null,
)
