// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.data.InitializationStatus: how an SDK start ended.
package org.prebid.mobile.api.data

enum class InitializationStatus(val description: String?) {
    SUCCEEDED(null),
    SERVER_STATUS_WARNING("server status warning"),
    FAILED("no Prebid server account id set"),
}
