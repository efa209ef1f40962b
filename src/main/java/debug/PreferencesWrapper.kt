package debug

import app.prefs.AppPreferences

/**
 * Holds an AppPreferences instance and exposes no members of its own.
 */
class PreferencesWrapper(
    private val prefs: AppPreferences
)
