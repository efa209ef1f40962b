// Stand-in for the Prebid Mobile SDK's ad units (org.prebid.mobile.AdUnit, BannerBaseAdUnit, VideoBaseAdUnit,
// BannerAdUnit): a demand request for one config id. Nothing is fetched: fetchDemand answers on the main thread with
// the targeting keywords of one placeholder bid for the unit's size, or NO_BIDS when the config id is empty or the SDK
// was not started (PrebidMobile.initializeSdk).
package org.prebid.mobile

import android.os.Handler
import android.os.Looper
import org.prebid.mobile.configuration.AdUnitConfiguration

abstract class AdUnit internal constructor(configId: String) {

    val configuration = AdUnitConfiguration().apply { this.configId = configId }

    fun interface OnCompleteListener {
        fun onComplete(resultCode: ResultCode?)
    }

    fun fetchDemand(targeting: HashMap<String, String>, listener: OnCompleteListener) {
        Handler(Looper.getMainLooper()).post {
            if (configuration.configId.isEmpty() || !PrebidMobile.isSdkInitialized()) {
                listener.onComplete(ResultCode.NO_BIDS)
                return@post
            }
            val size = configuration.sizes.firstOrNull()
            val sizeName = size?.let { "${it.width}x${it.height}" } ?: "0x0"
            targeting["hb_pb"] = "0.10"
            targeting["hb_bidder"] = "standin"
            targeting["hb_bidder_standin"] = "standin"
            targeting["hb_size"] = sizeName
            targeting["hb_cache_id"] = "standin-${configuration.configId}"
            targeting["hb_env"] = "mobile-app"
            targeting["hb_cache_host"] = "prebid-cache.standin"
            targeting["hb_cache_path"] = "/cache"
            listener.onComplete(ResultCode.SUCCESS)
        }
    }
}

abstract class BannerBaseAdUnit internal constructor(configId: String) : AdUnit(configId) {

    var bannerParameters: BannerParameters? = null
        private set

    fun setBannerParameters(parameters: BannerParameters?) {
        bannerParameters = parameters
    }
}

abstract class VideoBaseAdUnit internal constructor(configId: String) : AdUnit(configId) {

    var videoParameters: VideoParameters? = null
        private set

    fun setVideoParameters(parameters: VideoParameters?) {
        videoParameters = parameters
    }
}

class BannerAdUnit(configId: String, width: Int, height: Int) : BannerBaseAdUnit(configId) {
    init {
        configuration.sizes.add(AdSize(width, height))
    }
}


class AdSize(val width: Int, val height: Int)
