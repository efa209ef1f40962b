/*
 * Startup step that holds the preferences and the application, and keeps the interface's empty
 * onStart.
 */
package app.startup

import android.app.Application
import app.prefs.AppPreferences

class PrefsStartupStep(
    private val prefs: AppPreferences,
    private val application: Application
) : StartupStep
