// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.exceptions.AdException: an SDK failure with its kind in
// the message ("SDK internal error", "Server error", "Invalid request").
package org.prebid.mobile.api.exceptions

class AdException(type: String, message: String) : Exception("$type: $message") {
    companion object {
        const val INTERNAL_ERROR = "SDK internal error"
        const val SERVER_ERROR = "Server error"
        const val INVALID_REQUEST = "Invalid request"
    }
}
