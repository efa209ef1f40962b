/*
 * Wraps the whole offers list, which Gson reads from the camelCase key offerResponseList.
 */
package mobi.garlavel.app.subscription.lto.model

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class OffersResponse(
    @field:SerializedName("offerResponseList")
    val offerResponseList: List<OfferResponse>
)
