package mobi.garlavel.rest.inapps

import gw.c_2

/**
 * Wraps the purchases under the "items" key; the list can be reassigned.
 */
data class ActivePurchasesResponse(
    @c_2("items")
    var items: List<ActivePurchase>
)
