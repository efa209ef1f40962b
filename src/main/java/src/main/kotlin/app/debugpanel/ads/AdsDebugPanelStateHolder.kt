package app.debugpanel.ads

import javax.inject.Inject
import io.reactivex.rxjava3.subjects.BehaviorSubject as b_2

class AdsDebugPanelStateHolder @Inject constructor(
    adsDebugPanelManager: AdsDebugPanelSettings,
) {
    /**
     * Seeded from isAdsPanelDisabled, which is true when nothing has been stored.
     */
    private val adsEnabled: b_2<Boolean> =
        b_2.createDefault(adsDebugPanelManager.isAdsPanelDisabled())
}
