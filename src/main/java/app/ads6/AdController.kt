package app.ads6

import ads.action.AdAction
import kotlinx.coroutines.flow.StateFlow

/**
 * Control surface for an ad: availability and loading checks, action reporting
 * and the stream of [AdAction] values.
 */
interface AdController {
    fun isAvailable(): Boolean
    fun setEnabled(state: Boolean)
    fun show()
    fun isLoading(): Boolean
    fun reload()
    /**
     * Takes the same ActionClicked type that reportActionClicked receives.
     */
    fun setActionState(actionState: AdAction.ActionClicked)
    fun reportActionClicked(actionClicked: AdAction.ActionClicked)
    /**
     * Viewed ads are reported as one AdAction.AdsViewed value.
     */
    fun reportViewedAds(viewedAds: AdAction.AdsViewed)
    fun dismiss()
    fun getStateFlow(): StateFlow<AdAction>
    fun close()
}
