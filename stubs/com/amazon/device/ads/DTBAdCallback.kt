// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdCallback): the answer to one DTBAdRequest.loadAd.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)
    fun onSuccess(dtbAdResponse: DTBAdResponse)
}
