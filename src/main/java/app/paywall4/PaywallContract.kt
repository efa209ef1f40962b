/*
 * Defines the MVI contract for the paywall screen. The view renders a Model that holds the list
 * items, the privacy text, the subscribe button state and a blocking-progress flag. User input
 * leaves the view as Action events.
 */
package app.paywall4

import android.text.Spanned
import app.widget.SubscribeButtonState
import adapter.ListItem
import co.telralio.subscription.common.Feature
import iq.MviView
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

interface PaywallContract : MviView<PaywallContract.Model, PaywallContract.Action> {

    data class Model(
        val items: List<ListItem>,
        val privacy: Spanned,
        val subscribeButtonState: SubscribeButtonState,
        val inBlockingProgress:Boolean
    )

    /**
     * Feature, tariff-page and period actions carry the item the user picked; back, subscribe and
     * feedback actions carry no data.
     */
    sealed class Action {
        data class OnFeatureClicked(val feature: Feature) : Action()
        data object OnBackClicked : Action()
        data object OnSubscribeClicked : Action()
        data class OnPageSelected(val tariff: Tariff) : Action()
        data class OnPeriodClicked(val period: Period) : Action()
        data object OnFeedbackClicked : Action()
    }

}
