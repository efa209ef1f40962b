/*
 * Declares the contract of a store handle for a boost paywall: its intent, state and effect types
 * are nested here, together with a startup action and result types. State is serializable and
 * derives the selected product id from its in-app list.
 */
package boost

import billing.experiment.ExperimentInApp
import co.telralio.boost.common.models.BoostScreenName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.store.StoreHandle

interface BoostPaywallStore :
	StoreHandle<BoostPaywallStore.Intent, BoostPaywallStore.State, BoostPaywallStore.Effect>
{
	sealed class StartupAction {
		data object SubscribeToExternalEvents : StartupAction()
	}

	sealed class Intent {
		data class SelectBoost(val selectedBoost: ExperimentInApp) : Intent()
	}

	sealed class Effect {
		data object PurchaseSuccess : Effect()

		data object TransactionFailed : Effect()
	}

	sealed class Result {
		data class Progress(val inProgress: Boolean) : Result()
		data class BoostPostInAppsLoaded(
			val boostPostInApps: List<ExperimentInApp>,
		) : Result()
		data class SelectedBoostInAppChanged(
			val selectedBoost: ExperimentInApp,
		) : Result()
	}

	/**
	 * The explicit serial name keeps the serialized type name fixed even if this class is moved or
	 * renamed.
	 */
	@Serializable
	@SerialName("co.telralio.boost.paywall.impl.domain.store.BoostPaywallStore.State")
	data class State(
		val screenName: BoostScreenName,
		val inProgress: Boolean,
		val isTopUpDialog: Boolean,
		val contentId: String,
		val feedName: String,
		val contentUrl: String?,
		val currentBoostAmount: Int,
		val selectedBoost: ExperimentInApp?,
		val boostPostInApps: List<ExperimentInApp>,
	) {
		// Computed on each access; not part of the serialized state.
		val selectedBoostPostInAppId: String
			get() = findSelectedBoostInApp()?.productId ?: ""

		/**
		 * Matches with equals, so it returns null when selectedBoost is null or not in
		 * boostPostInApps, and selectedBoostPostInAppId then yields an empty string.
		 */
		fun findSelectedBoostInApp() = boostPostInApps.firstOrNull {
			it == selectedBoost
		}
	}
}
