/*
 * Holds one offer's parameters, which Gson fills from the JSON keys offer_id and type.
 */
package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class OfferParams(
    @field:SerializedName("offer_id")
    val offerId: String,
    @field:SerializedName("type")
    val type: String,
)
