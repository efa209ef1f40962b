// Stand-in for the BidMachine SDK's io.bidmachine.BidMachine (no registry serves the SDK): only the VERSION field
// the verification SDK's registry reads. The value marks the stand-in; it is not a version of the real SDK.
package io.bidmachine

object BidMachine {
    @JvmField
    val VERSION: String = "0.0.0-standin"
}
