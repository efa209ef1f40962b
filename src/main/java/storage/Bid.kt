package storage

import android.os.SystemClock
import co.`milavia`.bricks.ads.AdType

/**
 * One bid a demand partner answered in the in-house auction: its price (CPM), format and ad type, the adapter
 * that renders it, until when it may be used ([expireAt], elapsed-realtime millis), the advertiser's domain and
 * the partner's data the renderer needs ([extraData]).
 */
data class Bid(
    val bidPrice: Double,
    val adFormat: AdFormat,
    val adType: AdType,
    val adapter: String,
    val expireAt: Long,
    val contentUrl: String?,
    val extraData: Map<String, Any>,
    /** Tells the partner its bid won (Meta's bidding kit needs it); null for partners that learn it otherwise. */
    val notifyWin: (() -> Unit)? = null,
) {
    val isExpired: Boolean get() = SystemClock.elapsedRealtime() >= expireAt

    /** Set while an auction holds this bid as its winner; the auction clears it when it gives the bid back. */
    var inUse: Boolean = false

    /** The creative's id as the adapter stored it in [extraData], for blocking known bad creatives; null if none. */
    fun adId(): String? = extraData[AD_ID] as? String

    companion object {
        const val AD_ID = "AD_ID"
    }
}
