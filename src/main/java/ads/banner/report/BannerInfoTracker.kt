/*
 * Keeps the latest loaded banner and the last two shown banners, each as a report string plus
 * details, for reading on demand. register and unregister attach one listener to the ad manager.
 * That listener writes into the same LiveData holders that the getters read.
 */
package ads.banner.report

import androidx.lifecycle.MutableLiveData
import ads.analytics2.AdAnalyticData
import ads.analytics2.AdEventListener
import ads.analytics2.AdManager
import javax.inject.Inject

class BannerInfoTracker @Inject constructor(
    private val adManager: AdManager
) {
    /**
     * The listener keeps these holders from construction, so they must not be replaced; each
     * getter returns null until its event arrives.
     */
    private var lastLoadedBannerInfo: MutableLiveData<BannerInfo> = MutableLiveData<BannerInfo>()
    private var lastShownBannerInfo: MutableLiveData<BannerInfo> = MutableLiveData<BannerInfo>()
    private var prevShownBannerInfo: MutableLiveData<BannerInfo> = MutableLiveData<BannerInfo>()

    private val listener: AdEventListener =
        BannerInfoListener(lastLoadedBannerInfo, lastShownBannerInfo, prevShownBannerInfo)

    fun register() {
        adManager.addListener(listener)
    }

    fun unregister() {
        adManager.removeListener(listener)
    }

    val lastLoadedBanner: BannerInfo?
        get()  = lastLoadedBannerInfo.value

    val lastShownBanner: BannerInfo?
        get() = lastShownBannerInfo.value

    val prevShownBanner: BannerInfo?
        get() = prevShownBannerInfo.value

    private class BannerInfoListener(
        private val lastLoadedBannerInfo: MutableLiveData<BannerInfo>,
        private val lastShownBannerInfo: MutableLiveData<BannerInfo>,
        private val prevShownBannerInfo: MutableLiveData<BannerInfo>
    ) : AdEventListener {
        override fun onExpanded(adAnalyticData: AdAnalyticData) {
            // Prefers the report with the bid id and falls back to the plain one; the result is
            // null when adInfo is null.
            val stringReport = adAnalyticData.adInfo?.toStringReportWithBidId() ?: adAnalyticData.adInfo?.toStringReport()
            lastLoadedBannerInfo.setValue(BannerInfo(stringReport, adAnalyticData.details))
        }

        override fun onShownSdk(adAnalyticData: AdAnalyticData) {
            // Shifts the entry down before storing the new one. LiveData.setValue requires the
            // main thread, so these events must arrive on it.
            prevShownBannerInfo.setValue(lastShownBannerInfo.value)
            val stringReport = adAnalyticData.adInfo?.toStringReportWithBidId()
                ?: adAnalyticData.adInfo?.toStringReport()
            lastShownBannerInfo.setValue(BannerInfo(stringReport, adAnalyticData.details))
        }
    }
}
