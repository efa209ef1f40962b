/*
 * Keeps the stored native and banner adapter choices in step with the ads debug panel's disabled
 * flag. Both choices are read from preferences once, when the panel is built, and are written back
 * on each open. If the panel is disabled, both keys are removed instead.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelSettings
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.debugpanel.ads.BannerAdapterType
import app.debugpanel.ads.NativeAdapterType
import app.prefs.AppPreferences

internal class AdapterEnabledPanel(
    private val disableAdsStateController: AdsDebugPanelStateHolder,
    private val prefs: AppPreferences,
    private val adsDebugPanelManager: AdsDebugPanelSettings
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Read once at construction. A missing preference becomes an empty string before lookup, and
     * the field is null whenever findByKey finds no match for the stored text.
     */
    private var nativeAdapterConfig: NativeAdapterType? = NativeAdapterType
        .findByKey(prefs.getString(NATIVE_ADAPTER_ENABLED_PREF_KEY) ?: "")

    private var bannerAdapterConfig: BannerAdapterType? = BannerAdapterType
        .findByKey(prefs.getString(BANNER_ADAPTER_ENABLED_PREF_KEY) ?: "")

    /**
     * The base open handling runs first, then the preference work. Later changes to these keys by
     * other code are overwritten with the values captured at construction.
     */
    override fun onOpen() {
        super.onOpen()
        if (adsDebugPanelManager.isAdsPanelDisabled()) {
            prefs.removeCommit(NATIVE_ADAPTER_ENABLED_PREF_KEY)
            prefs.removeCommit(BANNER_ADAPTER_ENABLED_PREF_KEY)
        } else {

            // A stored key that findByKey did not resolve is removed here. This leaves only
            // resolvable keys behind.
            if (nativeAdapterConfig == null) {
                prefs.remove2(NATIVE_ADAPTER_ENABLED_PREF_KEY)
            } else {
                prefs.putStringCommit(NATIVE_ADAPTER_ENABLED_PREF_KEY, nativeAdapterConfig!!.key)
            }
            if (bannerAdapterConfig == null) {
                prefs.remove2(BANNER_ADAPTER_ENABLED_PREF_KEY)
            } else {
                prefs.putStringCommit(BANNER_ADAPTER_ENABLED_PREF_KEY, bannerAdapterConfig!!.key)
            }
        }
    }

    override fun onClosed() {
        super.onClosed()
    }

    private companion object {
        const val NATIVE_ADAPTER_ENABLED_PREF_KEY = "NATIVE_ADAPTER_ENABLED_PREF_KEY"
        const val BANNER_ADAPTER_ENABLED_PREF_KEY = "BANNER_ADAPTER_ENABLED_PREF_KEY"
    }
}
