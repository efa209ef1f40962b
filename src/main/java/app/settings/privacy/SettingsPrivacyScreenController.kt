/*
 * Controller contract that provides a CylaDorFeature view and takes an optional StatusReporter
 * listener, which can be cleared with null.
 */
package app.settings.privacy

import component.ComponentProvider
import app.status.StatusReporter
import cylador.CylaDorFeature

interface SettingsPrivacyScreenController : ComponentProvider<CylaDorFeature> {
    fun setListener(listener: StatusReporter?)
}
