/*
 * Reports whether the ads panel is disabled, returning true (disabled) when no value is stored.
 */
package app.debugpanel.ads

import javax.inject.Inject
import app.prefs.AppPreferences

class AdsDebugPanelSettings @Inject constructor(private val prefs: AppPreferences) {

    fun isAdsPanelDisabled(): Boolean {
        return prefs.getBoolean2("prefs.debug_panel.debug_panel_ads_panel_disable", true)
    }
}
