/*
 * Contract between the paywall view and its MVI logic. Model carries the whole screen state for
 * one render. Event lists the user actions the view reports.
 */
package app.subscription.paywall

import android.text.Spanned
import co.telralio.subscription.common.Feature
import adapter.ListItem
import mobi.garlavel.billing.subscriptions.Period
import iq.MviView
import app.billing5.SubscribeButtonState

interface SubscriptionPaywall : MviView<SubscriptionPaywall.Model, SubscriptionPaywall.Event> {

    /**
     * Field equality lets the PaywallView binders skip values equal to the last ones they
     * rendered.
     */
    data class Model(
        val items: List<ListItem>,
        val privacy: Spanned,
        val subscribeButtonState: SubscribeButtonState,
        val inBlockingProgress: Boolean
    )

    sealed class Event {
        data object OnBackClicked : Event()
        data object OnSubscribeClicked : Event()
        data object OnFeedbackClicked : Event()
        data class OnPeriodClicked(val period: Period) : Event()
        data class OnFeatureClicked(val feature: Feature) : Event()
    }
}
