/*
 * Seeds a BehaviorSubject with the ads-panel-disabled value, read once from AdsDebugPanelSettings
 * at construction.
 */
package app.debugpanel.ads

import javax.inject.Inject
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AdsDebugPanelStateHolder @Inject constructor(
    adsDebugPanelManager: AdsDebugPanelSettings,
) {
    private val adsEnabled: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(adsDebugPanelManager.isAdsPanelDisabled())
}
