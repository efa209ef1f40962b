// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.ResultCode (the SDK is not on the build's classpath):
// the outcome of a bid fetch; the values the app's code names.
package org.prebid.mobile

enum class ResultCode {
    SUCCESS,
    NO_BIDS,
    INVALID_NATIVE_REQUEST,
}
