package app.features.profile

sealed class SubscriptionBadgeState {
    data object DisabledState : SubscriptionBadgeState()
    data object DefaultState : SubscriptionBadgeState()
    data object ColoredState : SubscriptionBadgeState()
    data object TrialState : SubscriptionBadgeState()
    /**
     * Only LtoState carries data, the title shown on the badge.
     */
    data class LtoState(val title: String) : SubscriptionBadgeState()
}
