package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as FieldName

/**
 * offerType is read from the JSON key "type", and offerParams from "params".
 */
@DontObfuscate
data class OfferResponse(
    @field:FieldName("type")
    val offerType: String,
    @field:FieldName("params")
    val offerParams: OfferParams,
)
