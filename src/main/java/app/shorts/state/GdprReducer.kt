package app.shorts.state

import app.shorts.state.ConsentViewModel.Action
import app.shorts.state.ConsentViewModel.State
import app.store.Reducer

/**
 * Applies [GdprExecutor]'s messages to the GDPR store's state. (ShortsStateReducer is another
 * version's reducer, for messages this executor never sends.)
 */
object GdprReducer : Reducer<State, Action> {

    override fun State.reduce(msg: Action): State =
        when (msg) {
            is Action.Loading -> copy(isLoading = msg.value)
            is Action.GvlLoaded -> copy(vendorList = msg.value)
            is Action.GvlUpdated -> copy(vendorList = msg.value)
            is Action.NonTcfVendorsLoaded -> copy(nonTcfVendors = msg.value)
            is Action.NonTcfToggled -> copy(nonTcfEnabled = msg.value)
            is Action.AnalyticsUpdated -> copy(analyticsVendors = msg.value)
            // The executor sends "enabled" for an expanded entry, so toggling collapses it.
            is Action.VendorEnabled -> copy(vendorToggles = vendorToggles + (msg.id to false))
            is Action.VendorDisabled -> copy(vendorToggles = vendorToggles + (msg.id to true))
            is Action.CategoryEnabled -> copy(categoryToggles = categoryToggles + (msg.type to false))
            is Action.CategoryDisabled -> copy(categoryToggles = categoryToggles + (msg.type to true))
            is Action.QuestionToggled -> copy(purposeToggles = purposeToggles + (msg.id to !purposeToggles.getValue(msg.id)))
            // Leaving the screen collapses every section again.
            Action.Dismissed -> copy(
                vendorToggles = emptyMap(),
                categoryToggles = categoryToggles.mapValues { false }
            )
        }
}
