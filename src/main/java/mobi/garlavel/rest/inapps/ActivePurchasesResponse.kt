package mobi.garlavel.rest.inapps

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the purchases under the "items" key; the list can be reassigned.
 */
data class ActivePurchasesResponse(
    @c_2("items")
    var items: List<ActivePurchase>
)
