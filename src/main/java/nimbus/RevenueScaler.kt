package nimbus

object RevenueScaler {
    // Revenue from partner networks is kept whole; any other network's revenue is scaled down.
    fun calculateRevenue(grossRevenue: Double, loadedNetworkName: String, scaleRate: Double, networkPartners: String): Double {
        // Partner entries match as substrings of the network name; with no partners, revenue is
        // always scaled, e.g. 2.0 at rate 0.3 gives 1.4.
        if(networkPartners.isEmpty() || !networkPartners.split(",").any { loadedNetworkName.contains(it) }) {
            val netRevenue = grossRevenue * (1 - scaleRate)
            return netRevenue
        } else {
            return grossRevenue
        }
    }
}
