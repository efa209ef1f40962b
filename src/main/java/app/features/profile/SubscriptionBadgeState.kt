package app.features.profile

sealed class SubscriptionBadgeState {
    data object DISABLED : SubscriptionBadgeState()
    data object DEFAULT : SubscriptionBadgeState()
    data object COLORED : SubscriptionBadgeState()
    data object TRIAL : SubscriptionBadgeState()
    /**
     * Only LTO carries data, the title shown on the badge.
     */
    data class LTO(val title: String) : SubscriptionBadgeState()
}
