/*
 * Exposes the mediation-disabled switch written by AdsDebugPanelManager.setMediationDisabled,
 * defaulting to false, loaded through a LazyFactory wrapper.
 */
package app.debugpanel.ads

import app.prefs.AppPreferences
import lazyinit.LazyFactory
import javax.inject.Inject

class MediationDebugPanelState @Inject constructor(private val prefs: AppPreferences) {
    private val mediationDisabled = LazyFactory.create(::loadMediationDisabled)
    private fun loadMediationDisabled() =
        prefs.getBoolean2("prefs.debug_panel.adsDeubgPanel.mediation.disabled", false)

    val isMediationDisabled: Boolean
        get() = mediationDisabled.value
}
