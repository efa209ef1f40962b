package app.lanvitec

import com.google.gson.annotations.SerializedName

/**
 * The "popup" object of the cross-promo analytics events: which promo popup the user saw, closed or tapped.
 */
internal data class DataDeletion(
    @SerializedName("type")
    val type: String
)
