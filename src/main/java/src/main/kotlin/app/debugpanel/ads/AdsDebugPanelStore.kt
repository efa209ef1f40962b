package app.debugpanel.ads

import app.prefs.AppPreferences

/**
 * Keeps a preferences reference but defines no members.
 */
class AdsDebugPanelStore(private val prefs: AppPreferences)
