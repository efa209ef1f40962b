package to

import model.RequestIdentifier

/**
 * The OpenRTB bid request a Nimbus request sends; the SDK fills the rest in when it is built.
 */
class BidRequest(@JvmField val imps: Array<Imp>) {
    @JvmField
    var app: App? = null

    @JvmField
    var device: Device? = null

    @JvmField
    var screen: Size? = null

    @JvmField
    var regs: Regs? = null

    /** 1 asks for test ads. */
    @JvmField
    var test: Byte = 0

    @JvmField
    var user: ExtraDetails? = null

    @JvmField
    var source: Source? = null

    @JvmField
    var requestId: RequestIdentifier? = null
}
