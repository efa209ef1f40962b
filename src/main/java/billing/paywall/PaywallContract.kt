/*
 * Defines the paywall screen's view contract: the view renders a Model of list items plus a
 * blocking-progress flag, and reports user interactions back as Action values, one subtype per
 * clickable element or page change.
 */
package billing.paywall

import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import adapter.ListItem

interface PaywallContract : iq.MviView<PaywallContract.Model, PaywallContract.Action> {
    data class Model(val items: List<ListItem>, val inBlockingProgress: Boolean)
    sealed class Action {
        data class OnPeriodClicked(val period: Period) : Action()
        data object OnFeedbackClicked : Action()
        data object OnBackClicked : Action()
        data object OnSubscribeClicked : Action()
        data class OnFeatureClicked(val feature: Feature) : Action()
        data class OnPageSelected(val tariff: Tariff) : Action()
    }
}
