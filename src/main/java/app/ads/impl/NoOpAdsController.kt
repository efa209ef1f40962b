/*
 * Implements AdController as an inert stub: every command and report returns Unit with no effect,
 * isAvailable and isLoading always return false, and the state flow only ever holds
 * AdAction.NoAction.
 */
package app.ads.impl

import app.ads6.AdController
import ads.action.AdAction
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

class NoOpAdsController : AdController {
	override fun reportActionClicked(actionClicked: AdAction.ActionClicked) = Unit

	override fun setEnabled(state: Boolean) = Unit

	override fun isAvailable(): Boolean = false

	override fun isLoading(): Boolean = false

	override fun reload() = Unit

	override fun show() = Unit

	override fun dismiss() = Unit

	override fun setActionState(actionState: AdAction.ActionClicked) = Unit

	override fun close() = Unit

	override fun reportViewedAds(viewedAds: AdAction.AdsViewed) = Unit

	/**
	 * Each call builds a new MutableStateFlow, so separate callers get separate flows, and none of
	 * them moves past NoAction.
	 */
	override fun getStateFlow(): StateFlow<AdAction> = MutableStateFlow(AdAction.NoAction)
}
