/*
 * Defines the paywall's MVI contract. The view renders an immutable Model holding list items,
 * button, title and subtitle text, and it emits a PaywallAction for continue clicks and for boost
 * selection.
 */
package boost.paywall3

import billing.experiment.ExperimentInApp
import adapter.ListItem
import iq.MviView

interface PaywallContract : MviView<PaywallContract.Model, PaywallContract.PaywallAction> {
    data class Model(
        val items: List<ListItem>,
        val btnText: String,
        val isTopUpDialog: Boolean,
        val titleText: String,
        val subTitleText: String
    )

    sealed class PaywallAction {
        data object OnContinueClicked : PaywallAction()
        data class SelectedBoostChanged(val selectedBoost: ExperimentInApp) : PaywallAction()
    }
}
