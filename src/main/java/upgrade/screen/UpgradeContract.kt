/*
 * Defines the upgrade screen's MVI contract. The view renders a Model made of list items, a
 * button-enabled flag and a progress flag, and it emits one of three Actions when the user
 * interacts with it.
 */
package upgrade.screen

import adapter.ListItem
import iq.MviView
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

internal interface UpgradeContract : MviView<UpgradeContract.Model, UpgradeContract.Action> {

    data class Model(
        val items: List<ListItem>,
        val isBtnEnabled: Boolean,
        val inProgress: Boolean
    )

    sealed class Action {
        data class OnPlanClicked(val tariff: Tariff, val period: Period) : Action()
        data object OnChangePlanClicked : Action()
        data object OnBackClicked : Action()

    }
}
