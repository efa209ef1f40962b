package ads.bids

import javax.inject.Inject
import javax.inject.Singleton
import storage.Bid

/**
 * The bids the in-house auctions keep between rounds. An auction puts every answer here and takes
 * the best unexpired bid that no auction holds as its winner; a winner that was not used is given
 * back (no longer held), one that expired or failed is removed, and a spent one is removed with its
 * persistent id remembered, so a late copy of it cannot come back either.
 */
@Singleton
class BidsStorage @Inject constructor() {

    private val bids = ArrayList<Bid>()
    private val spentIds = HashSet<Any>()

    /** Adds the bids, replacing equal ones; spent and expired bids are dropped. */
    @Synchronized
    fun putBids(newBids: List<Bid>) {
        for (bid in newBids) {
            bids.remove(bid)
            if (!bid.isExpired && persistentId(bid)?.let { it in spentIds } != true) bids.add(bid)
        }
    }

    /** Drops a bid while an auction holds it (a winner that expired or failed); a bid given back stays. */
    @Synchronized
    fun removeBid(bid: Bid) {
        bids.removeAll { it == bid && it.inUse }
    }

    /** The bid was shown: it leaves the storage for good. */
    @Synchronized
    fun onBidUsed(bid: Bid) {
        bids.remove(bid)
        persistentId(bid)?.let { spentIds.add(it) }
    }

    /** The highest-priced unexpired bid not held by an auction, now held; null when none. */
    @Synchronized
    fun takeBestBid(): Bid? =
        bids.filter { !it.inUse && !it.isExpired }
            .maxByOrNull { it.bidPrice }
            ?.also { it.inUse = true }

    @Synchronized
    fun onAuctionStarted() = dropExpired()

    @Synchronized
    fun onAuctionFinished() = dropExpired()

    @Synchronized
    fun reset() {
        bids.clear()
        spentIds.clear()
    }

    private fun dropExpired() {
        bids.removeAll { it.isExpired }
    }

    private fun persistentId(bid: Bid): Any? = bid.extraData[PERSISTENT_ID]

    companion object {
        /** The extra under which an adapter stamps each bid with its id. */
        const val PERSISTENT_ID = "miteZaBidPersistentId"
    }
}
