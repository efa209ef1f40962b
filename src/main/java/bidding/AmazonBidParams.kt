package bidding

import android.content.Context
import co.`milavia`.bricks.ads.brarero.price.PriceList

/**
 * What an Amazon APS bidding adapter needs for one slot: the app key and slot it asks for, whether test ads are
 * asked for, the price list that turns the winning slot name into a price, and how long a bid stays valid. The
 * bid sources pass them in this order.
 *
 * @param usePrebidSdk an Amazon VAST bid is rendered through the Prebid SDK (its rendering experiment).
 */
class AmazonBidParams(
    val appKey: String,
    val slotId: String,
    val isTestAdModeEnabled: Boolean,
    val context: Context,
    val bidLifeTimeMillis: Long,
    val priceList: PriceList?,
    val isMaxMediationEnabled: Boolean = false,
    val usePrebidSdk: Boolean = false,
)

/** The player an Amazon video (VAST) bid is requested for, and the VAST tag URL with its parameters. */
class AmazonVastSettings(
    val width: Int,
    val height: Int,
    val vastUrl: String = "",
    val vastUrlParams: String = "",
)
