/*
 * Defines the paywall screen's MVI contract: Model is the whole state the view renders, from list
 * items and privacy text to subscribe button state, a blocking-progress flag and a background
 * image URL, and Action lists the user events the view emits back.
 */
package paywall

import android.text.Spanned
import adapter.ListItem
import co.telralio.subscription.common.Feature
import iq.MviView
import mobi.garlavel.billing.subscriptions.Period
import subscription.ui.items.SubscribeButtonState

interface PaywallContract : MviView<PaywallContract.Model, PaywallContract.Action> {
    data class Model(
        val items: List<ListItem>,
        val privacy: Spanned,
        val subscribeButtonState: SubscribeButtonState,
        val inBlockingProgress: Boolean,
        val backgroundUrl: String
    )

    sealed class Action {
        data object OnBackClicked : Action()

        data class OnFeatureClicked(val feature: Feature) : Action()

        data object OnFeedbackClicked : Action()

        data object OnSubscribeClicked : Action()

        data class OnPeriodClicked(
            val period: Period
        ) : Action()
    }
}
