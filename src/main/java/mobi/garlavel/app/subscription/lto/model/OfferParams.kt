package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as FieldName

@DontObfuscate
data class OfferParams(
    @field:FieldName("offer_id")
    val offerId: String,
    @field:FieldName("type")
    val type: String,
)
