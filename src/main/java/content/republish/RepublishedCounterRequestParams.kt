package content.republish

import mobi.garlavel.rest.content.GarlaVel

/**
 * Parameters of a republished counter request.
 */
data class RepublishedCounterRequestParams(
    val content: GarlaVel,
    val cid: String,
    val from: String,
    val category: String,
    val isNeedUpdateId: Boolean
)
