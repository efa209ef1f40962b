package p.haeg.adapters

/**
 * Holds a details-type chooser and a bidder UUID; its factory method always returns null.
 */
class BidderParams (
    val detailsTypeChooser: DetailsTypeChooser?,
    val bidderUUID: String,
) : AdAdapterFactory {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter? {
        return null
    }
}
