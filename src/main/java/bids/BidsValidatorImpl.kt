package bids

/**
 * The bids check AdsModule provides (under "provideBidsValidator" and "provideBidsValidatorAlt"): a [validator]
 * for each bid and a [bidsComparator] to order them.
 */
class BidsValidatorImpl(
    private val bidsComparator: BidsComparator,
    private val validator: BidsValidator,
)
