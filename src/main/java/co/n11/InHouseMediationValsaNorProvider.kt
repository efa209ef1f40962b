package co.n11

/**
 * Gives the in-house mediation its bid floor (CPM): bids and keyword entries below it are dropped. Each
 * implementation reads its experiment or network setting on every call.
 */
interface InHouseMediationValsaNorProvider {
    fun getValsaNor(): Double
}
