package app.lanvitec

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "popup" object of the cross-promo analytics events: which promo popup the user saw, closed or tapped.
 */
internal data class DataDeletion(
    @c_2("type")
    val type: String
)
