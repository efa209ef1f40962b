package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import json.FieldName

@DontObfuscate
data class OffersResponse(
    @field:FieldName("offerResponseList")
    val offerResponseList: List<OfferResponse>
)
