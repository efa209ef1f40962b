// Stand-in for Amazon APS (com.amazon.device.ads.AdError; the APS SDK is not served by any registry): why a bid
// request failed, with the SDK's error code; called members only.
package com.amazon.device.ads

class AdError(val code: ErrorCode, val message: String?) {

    enum class ErrorCode {
        NO_FILL,
        NETWORK_ERROR,
        NETWORK_TIMEOUT,
        INTERNAL_ERROR,
        REQUEST_ERROR,
    }
}
