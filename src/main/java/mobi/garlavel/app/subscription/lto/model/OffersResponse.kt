package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as FieldName

@DontObfuscate
data class OffersResponse(
    @field:FieldName("offerResponseList")
    val offerResponseList: List<OfferResponse>
)
