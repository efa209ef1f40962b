/*
 * Builds the Yandex rewarded adapter. The registry config, or null if it is absent or not a
 * YandexRewardedConfig, feeds a data source that is resolved from the ad view and attached to the
 * params.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdNetworkFactory {

    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexRewardedConfig
        val dataSource = YandexRewardedDataSource(config)
        dataSource.resolveAdData(WeakReference(adNetworkParams.adView))
        adNetworkParams.setDataSource(dataSource)

        // The format check comes after resolveAdData has run on this ad view. A JSON format
        // selects YandexRewardedSdkAdapter.
        return if (dataSource.isJsonFormat()) {
            YandexRewardedSdkAdapter(adNetworkParams)
        } else {
            YandexRewardedAdapter(adNetworkParams)
        }
    }
}
