/*
 * Gson-mapped response body carrying the list of active purchases.
 */
package mobi.garlavel.rest.inapps

import com.google.gson.annotations.SerializedName

data class ActivePurchasesResponse(
    @SerializedName("items")
    var items: List<ActivePurchase>
)
