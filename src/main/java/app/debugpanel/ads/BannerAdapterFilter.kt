/*
 * Decides whether an ad loader may run, based on adapter keys saved in preferences. Banner loaders
 * (TargetedAdLoader) are checked against the banner key and native loaders (TargetedAdLoaderC)
 * against the native key, while any other AdInfo2 passes. An empty or missing key lets every
 * loader of that kind through. A stored key allows only the adapter class it maps to in
 * BannerAdapterType or NativeAdapterType.
 */
package app.debugpanel.ads

import ads.loader.AdInfo2
import ads.loader.TargetedAdLoader
import ads.loader.TargetedAdLoaderC
import app.prefs.AppPreferences
import javax.inject.Inject
import lazyinit.LazyFactory

class BannerAdapterFilter @Inject constructor(private val prefs: AppPreferences) {
    companion object {
        internal const val BANNER_ADAPTER_PREF_KEY: String = "BANNER_ADAPTER_ENABLED_PREF_KEY"
        internal const val NATIVE_ADAPTER_PREF_KEY: String = "NATIVE_ADAPTER_ENABLED_PREF_KEY"
    }

    private val bannerKey = LazyFactory.create { loadBannerKey() }
    private fun loadBannerKey() = prefs.getString(BANNER_ADAPTER_PREF_KEY) ?: ""
    private fun getBannerKey(): String = bannerKey.value

    private val nativeKey = LazyFactory.create { loadNativeKey() }
    private fun loadNativeKey() = prefs.getString(NATIVE_ADAPTER_PREF_KEY) ?: ""
    private fun getNativeKey(): String = nativeKey.value

    fun isAdapterAllowed(adapter: AdInfo2): Boolean {
        // TargetedAdLoader is tested first, so a loader of both types is judged only as a banner.
        if (adapter is TargetedAdLoader<*>) {
            return isBannerAdapterAllowed(adapter)
        } else if (adapter is TargetedAdLoaderC<*>) {
            return isNativeAdapterAllowed(adapter)
        }
        return true
    }

    private fun isBannerAdapterAllowed(adapter: TargetedAdLoader<*>): Boolean {
        if (getBannerKey().isEmpty()) return true
        val currentAdapter = BannerAdapterType.findByKey(getBannerKey())
        // An unknown key gives null, which never equals a class, so every banner loader is
        // refused; key "PrebidBannerDebugPanel" admits only exact PrebidBannerAdapter instances.
        return currentAdapter?.adapterClass == adapter.javaClass
    }

    private fun isNativeAdapterAllowed(adapter: TargetedAdLoaderC<*>): Boolean {
        if (getNativeKey().isEmpty()) return true
        val currentAdapter = NativeAdapterType.findByKey(getNativeKey())
        // Same rule for natives: the class must match exactly, so subclasses of the chosen adapter
        // are refused as well.
        return currentAdapter?.adapterClass == adapter.javaClass
    }
}
