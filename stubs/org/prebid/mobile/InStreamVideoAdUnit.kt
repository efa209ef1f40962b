// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.InStreamVideoAdUnit (the SDK is not served by any registry):
// a video demand request for one config id and player size, answered like every stand-in AdUnit (see AdUnits.kt).
package org.prebid.mobile

class InStreamVideoAdUnit(configId: String, width: Int, height: Int) : VideoBaseAdUnit(configId) {
    init {
        configuration.sizes.add(AdSize(width, height))
    }
}
