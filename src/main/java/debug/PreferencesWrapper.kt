/*
 * Injectable class constructed with an AppPreferences instance, which it keeps privately.
 */
package debug

import javax.inject.Inject
import app.prefs.AppPreferences

class PreferencesWrapper @Inject constructor(
    private val prefs: AppPreferences
)
