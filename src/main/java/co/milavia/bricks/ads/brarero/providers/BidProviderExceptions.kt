package co.`milavia`.bricks.ads.brarero.providers

import com.amazon.device.ads.AdError
import org.prebid.mobile.ResultCode

/**
 * Why a header-bidding provider gave no bid. Each network gets its own type so that the bidding
 * report and the logs can tell whose request failed; the message carries the network's own reason.
 */
sealed class BidProviderException(message: String?) : Exception(message)

/** Prebid answered without a usable bid: the SDK's result code, or the adapter's own reason. */
class PrebidException(message: String?) : BidProviderException(message) {
    constructor(resultCode: ResultCode) : this("prebid result: ${resultCode.name}")
}

/** Amazon APS gave no bid: its error code, or the adapter's own reason (bad key, bad slot). */
class AmazonException(message: String?) : BidProviderException(message) {
    constructor(errorCode: AdError.ErrorCode?) : this("amazon error: ${errorCode?.name}")
}

/** Smaato's unified bidding gave no bid. */
class SmaatoException(message: String?) : BidProviderException(message)

/** BidMachine (Appodeal's bidder) gave no bid. */
class AppodealException(message: String?) : BidProviderException(message)

/** Meta's bidding kit gave no bid. */
class FacebookException(message: String?) : BidProviderException(message)
