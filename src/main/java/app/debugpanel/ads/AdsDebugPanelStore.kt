/*
 * Injectable holder of AppPreferences with no members of its own.
 */
package app.debugpanel.ads

import javax.inject.Inject
import app.prefs.AppPreferences

class AdsDebugPanelStore @Inject constructor(private val prefs: AppPreferences)
