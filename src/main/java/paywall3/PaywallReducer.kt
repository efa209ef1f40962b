/*
 * Applies paywall events to state by copying it with the matching fields changed. Events without a
 * payload set fixed values.
 */
package paywall3

import app.store.Reducer
import paywall3.PaywallStore.Event
import paywall3.PaywallStore.Event.*
import paywall3.PaywallStore.State

object PaywallReducer : Reducer<State, Event> {
    /**
     * premiumScreenLoadTimeMs holds the start timestamp until the load time is calculated, then it
     * holds the elapsed duration. PremiumScreenLoadStarted also resets both tracking flags, so a
     * new load can be measured and reported again.
     */
    override fun State.reduce(msg: Event): State = when (msg) {
        is SelectedPeriodChanged -> copy(selectedPeriod = msg.period)
        is SelectedProductChanged -> copy(selectedTariff = msg.tariff)
        is SubscriptionsLoaded -> copy(subscriptions = msg.subscriptions)
        is Progress -> copy(inProgress = msg.inProgress)
        is BlockingProgress -> copy(inBlockingProgress = msg.inBlockingProgress)
        AutoScrollDisabled -> copy(isAutoScrollEnabled = false)
        AutoScrollEnabled -> copy(isAutoScrollEnabled = true)
        is PremiumScreenLoadStarted -> copy(
            premiumScreenLoadTimeMs = msg.startTimestampMs,
            isPremiumScreenLoadTimeCalculated = false,
            isPremiumScreenViewCompletedSent = false,
        )
        is PremiumScreenLoadTimeCalculated -> copy(
            isPremiumScreenLoadTimeCalculated = true,
            premiumScreenLoadTimeMs = msg.loadTimeMs,
        )
        is PremiumScreenViewCompletedSent -> copy(isPremiumScreenViewCompletedSent = true)
    }
}
