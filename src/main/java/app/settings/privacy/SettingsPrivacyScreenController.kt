package app.settings.privacy

import app.screen.ComponentProvider
import app.status.StatusReporter
import cylador.CylaDorFeature

interface SettingsPrivacyScreenController : ComponentProvider<CylaDorFeature> {
    /**
     * Passing null clears the listener, so later status reports are skipped.
     */
    fun setListener(listener: StatusReporter?)
}
