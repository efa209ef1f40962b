package p.haeg.adapters

/**
 * Who won an ad's auction and for how much, as the network's winning bid tells it ([network] through [source],
 * [price] in [currency], the bid's [creativeId]), for the ad's revenue in the engine's reports.
 */
class AdEventTracker(
    val network: String?,
    val source: String,
    val price: Double,
    val currency: String,
    val creativeId: String?,
)
