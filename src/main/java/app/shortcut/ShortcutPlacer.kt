/*
 * Decides whether a shortcut should be placed and records that it was. shouldPlaceShortcut
 * combines an experiment switch, the device manufacturer, the tracking policy, launcher support
 * and a stored flag. placeShortcut sends an analytics event and sets that flag, so every later
 * shouldPlaceShortcut call returns false.
 */
package app.shortcut

import app.gif.DeviceManufacturer
import app.prefs.AppPreferences
import app.analytics4.AnalyticsEventSender
import app.startup3.TrackingPolicy
import javax.inject.Inject

class ShortcutPlacer constructor(
    private val eventsTracker: AnalyticsEventSender,
    private val installationHelper: TrackingPolicy,
    private val deviceManufacturers: DeviceManufacturer,
    private val appIconManager: AppShortcutSupport,
    private val prefs: AppPreferences,
    private val disableShortcutCriterion: DisableShortcutCriterion
) {

    /**
     * Read from prefs on each access, so it sees the value placeShortcut writes under the same
     * key.
     */
    private val isShortcutPlaced: Boolean
        get() = prefs.getBoolean2("mobi.garlavel.app.Prefs.IS_SHORTCUT_PLACED", false)


    fun shouldPlaceShortcut(): Boolean {
        return !disableShortcutCriterion.isShortcutDisabled() &&
                deviceManufacturers.isManufacturer("samsung") &&
                installationHelper.isTrackingEnabled() &&
                appIconManager.isLauncherShortcutSupported() && !isShortcutPlaced
    }

    fun placeShortcut() {
        eventsTracker.trackShortcutAdded()
        prefs.putBoolean2("mobi.garlavel.app.Prefs.IS_SHORTCUT_PLACED", true)
    }

    /**
     * Injected constructor that passes the TrackingPolicy and DeviceManufacturer objects
     * themselves to the primary constructor.
     */
    @Inject
    constructor(
        eventsTracker: AnalyticsEventSender,
        appIconManager: AppShortcutSupport,
        prefs: AppPreferences,
        disableShortcutCriterion: DisableShortcutCriterion
    ) : this(
        eventsTracker,
        TrackingPolicy,
        DeviceManufacturer, appIconManager, prefs, disableShortcutCriterion
    )
}
