package mobi.garlavel.app.features.params.safemode

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Store safe mode: watches which store installed the app.
 */
class StoreInstallerWatchdog : FeatureParams("store_installer_watchdog")
