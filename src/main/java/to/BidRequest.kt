package to

/**
 * The OpenRTB bid request a Nimbus request sends; the SDK fills the rest in when it is built.
 */
class BidRequest(@JvmField val imps: Array<Imp>)
