/*
 * Pairs an offer's type with its nested params, so the JSON has a type key at both levels.
 */
package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class OfferResponse(
    @field:SerializedName("type")
    val offerType: String,
    @field:SerializedName("params")
    val offerParams: OfferParams,
)
