package bidding

/**
 * @param publisherId smaato publisher id.
 * @param adspaceId smaato adspace id.
 * @param bidLifeTimeMillis bid life time in milliseconds
 * @param isMaxMediationEnabled indicates max mediation.
 */
data class SmaatoHBData(
    val publisherId: String,
    val adspaceId: String,
    val bidLifeTimeMillis: Long,
    val isMaxMediationEnabled: Boolean = false
)
