package mobi.garlavel.billing

/**
 * Where a purchase flow stands, as the billing executors report it: [state] 0 verified and done, 1
 * failed in the store, 4 launched, 6 sent to the backend for verification, 8 and 9 rejected by
 * verification (9 for a 406); [code] carries
 * the store's or the backend's response code when there is one.
 */
data class PurchaseFlowStatus(
    val state: Int,
    val code: Int? = null,
)
