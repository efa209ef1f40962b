/*
 * Reads and writes ad test-mode switches kept in AppPreferences, gated by a DebugToggle.
 * Per-format switches for banners and natives default to on, but count only while the toggle
 * reports true. Per-network switches default to off and count only while their format switch is
 * on. flags and getEnabledBannerTestModes turn the enabled native and banner networks into
 * title-to-true maps, and the setters store mediation, Google, Nimbus and Gravite switches under
 * fixed keys.
 */
package app.debugpanel.ads

import ads.nativefunpub.BooleanFlagsSource
import android.util.ArrayMap
import app.prefs.AppPreferences
import debug.DebugToggle

class AdsDebugPanelManager(
    private val prefs: AppPreferences,
    private val debugPanelCriterion: DebugToggle,
) : BooleanFlagsSource {

    companion object {
        /**
         * A title or format name fills the placeholder, e.g. "Test mode banners" or "Test mode
         * Amazon bidding banner".
         */
        private const val KEY_FORMAT = "Test mode %s"
        private const val KEY_BANNERS = "banners"
        private const val KEY_NATIVES = "natives"
    }

    /**
     * Only enabled native networks appear, never mapped to false; the map is empty when native
     * test mode is off.
     */
    override val flags: Map<String, Boolean> get() {
        val flags = ArrayMap<String, Boolean>()
        if (isNativeTestModeEnabled()) {
            for (network in nativeNetworks.filter { isNativeNetworkEnabled(it) }) {
                flags[network.title] = true
            }
        }
        return flags
    }


    private val bannerNetworks = listOf(
        BannerNetwork.AMAZON_BIDDING_BANNER,
        BannerNetwork.APPODEAL_BIDDING_BANNER,
        BannerNetwork.INNERACTIVE_BANNER,
    )

    private val nativeNetworks = listOf(
        NativeNetwork.AMAZON_MREC_BIDDING_NATIVE,
        NativeNetwork.AMAZON_VAST_BIDDING_NATIVE,
        NativeNetwork.APPODEAL_BIDDING_NATIVE,
        NativeNetwork.APPODEAL_MREC_BIDDING_NATIVE,
        NativeNetwork.FACEBOOK_BIDDING_NATIVE,
        NativeNetwork.INNERACTIVE_MREC_STATIC_NATIVE,
        NativeNetwork.INNERACTIVE_MREC_VIDEO_NATIVE,
    )

    fun isDebugPanelCriterionMet(): Boolean {
        // When this returns false, every is*Enabled method returns false without reading
        // preferences.
        return debugPanelCriterion.getModules()
    }

    fun isBannerNetworkEnabled(network: BannerNetwork): Boolean {
        if (isBannerTestModeEnabled()) {
            // A network switch is read only while banner test mode is on, and defaults to false.
            return prefs.getBoolean2(String.format(KEY_FORMAT, network.title), false)
        }
        return false
    }

    fun isBannerTestModeEnabled(): Boolean {
        if (isDebugPanelCriterionMet()) {
            // Defaults to true, so once the toggle is met, banner test mode stays on until the
            // stored value is set to false.
            return prefs.getBoolean2(String.format(KEY_FORMAT, KEY_BANNERS), true)
        }
        return false
    }

    fun isNativeNetworkEnabled(network: NativeNetwork): Boolean {
        if (isNativeTestModeEnabled()) {
            return prefs.getBoolean2(String.format(KEY_FORMAT, network.title), false)
        }
        return false
    }

    fun isNativeTestModeEnabled(): Boolean {
        if (isDebugPanelCriterionMet()) {
            return prefs.getBoolean2(String.format(KEY_FORMAT, KEY_NATIVES), true)
        }
        return false
    }

    fun getEnabledBannerTestModes(): Map<String, Boolean> {
        val enabledModes = ArrayMap<String, Boolean>()
        if (isBannerTestModeEnabled()) {
            for (network in bannerNetworks.filter { isBannerNetworkEnabled(it) }) {
                enabledModes[network.title] = true
            }
        }
        return enabledModes
    }

    fun setMediationDisabled(isDisabled: Boolean) {
        // MediationDebugPanelState reads this same key, so both strings must stay identical.
        prefs.putBoolean2("prefs.debug_panel.adsDeubgPanel.mediation.disabled", isDisabled)
    }

    fun setGoogleAdsEnabled(isEnabled: Boolean) {
        prefs.putBoolean2("prefs.debug_panel.adsDeubgPanel.google.enabled", isEnabled)
    }

    fun setNimbusEnabled(isEnabled: Boolean) {
        prefs.putBoolean2("prefs.debug_panel.adsDeubgPanel.nimbus.enabled", isEnabled)
    }

    fun setGraviteEnabled(isEnabled: Boolean) {
        prefs.putBoolean2("prefs.debug_panel.adsDeubgPanel.gravite.enabled", isEnabled)
    }
}
