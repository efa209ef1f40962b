package app.debugpanel.ads

import s50.b_2

class AdsDebugPanelStateHolder(
    adsDebugPanelManager: AdsDebugPanelSettings,
) {
    /**
     * Seeded from isAdsPanelDisabled, which is true when nothing has been stored.
     */
    private val adsEnabled: b_2<Boolean> =
        b_2.U1(adsDebugPanelManager.isAdsPanelDisabled())
}
