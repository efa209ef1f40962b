/*
 * Chooses the Yandex banner adapter. It reads the Yandex banner config and wraps it, with a weak
 * reference to the ad view, in a YandexDataHolder. It attaches that holder to the params, then
 * returns YandexBannerAdapter2 when the holder reports the new SDK, else YandexBannerAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdapterFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        // The safe cast yields null for a config of another type, and the holder is then built
        // with null.
        val yandexAdapter = ConfigurationManager.getInstance().getConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexAdapter
        val dataHolder = YandexDataHolder(yandexAdapter)
        dataHolder.setViewReference(WeakReference<Any>(adNetworkParams.adView))
        // The holder is attached before either adapter is built, so the adapter's params already
        // carry it.
        adNetworkParams.attachDataHolder(dataHolder)
        return if (dataHolder.isNewSdk) {
            YandexBannerAdapter2(adNetworkParams)
        } else {
            YandexBannerAdapter(adNetworkParams)
        }
    }
}
