package bidding

/**
 * @param configId prebid config identifier.
 * @param storeId store identifier.
 * @param bidLifeTimeMillis bid life time in milliseconds
 * @param playerWidth the width of the player
 * @param playerHeight the height of the player
 * @param vastUrl VAST url
 * @param vastUrlParams VAST url parameters
 * @param isVastUrlEnabled enables the VAST url
 * @param isMaxMediationEnabled enables MAX mediation.
 * @param isSdkRenderingEnabled enables sdk rendering
 */
data class PrebidHBData(
    val configId: String,
    val storeId: String,
    val bidLifeTimeMillis: Long = -1,
    val playerWidth: Int = -1,
    val playerHeight: Int = -1,
    val vastUrl: String = "",
    val vastUrlParams: String = "",
    val isVastUrlEnabled: Boolean = false,
    val isMaxMediationEnabled: Boolean = false,
    val isSdkRenderingEnabled: Boolean = false,
    val isVast4Enabled: Boolean = false,
    val isOmidEnabled: Boolean = false
)
