/*
 * Carries settings, snapshot and experiment dependencies plus display flags for an experiments
 * panel. On open, it builds a fresh callback object and discards it.
 */
package ads.debug.panel

import ad.config.SettingsModule
import ads.debug.DefaultAdListener
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder as DebugPanelSnapshotHolder
import app.experiments2.ExperimentSettings
import app.debugpanel.ads.AdsDebugPanelCallback as PanelCallback

class ExperimentsDebugPanel(
    private val snapshotHolder: DebugPanelSnapshotHolder,
    private val settingsProvider: SettingsModule,
    private val adsStateController: AdsDebugPanelStateHolder,
    private val experimentsHelper: ExperimentSettings,
    private val titleResId: Int,
    private val supportForceTestParams: Boolean,
    private val groupByType: Boolean,
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Each read constructs a new Listener, and no instance is kept. A constructor result is never
     * null, so requireNotNull passes it through.
     */
    private val listener: Listener
        get() = requireNotNull(Listener())

    /**
     * Reads the listener only for its construction, and unlike onClosed it does not call the base
     * handler.
     */
    override fun onOpen() {
        listener
    }

    override fun onClosed() {
        super.onClosed()
    }

    /**
     * It has no body, so it relies on PanelCallback's default implementations.
     */
    private class Listener : PanelCallback
}
