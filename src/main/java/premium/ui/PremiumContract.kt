/*
 * Declares the premium screen's MVI contract: the Model is only the list of rows to display, and
 * Action lists every user event the view can emit.
 */
package premium.ui

import co.telralio.subscription.common.Feature
import adapter.ListItem
import iq.MviView

interface PremiumContract : MviView<PremiumContract.Model, PremiumContract.Action> {

    data class Model(
        val items: List<ListItem>,
    )

    /**
     * Only OnFeatureClicked carries data; the other actions are singletons.
     */
    sealed class Action {
        data class OnFeatureClicked(val feature: Feature) : Action()
        data object OnFeedbackClicked : Action()
        data object OnBackClicked : Action()

        data object ChangeBadgeClicked : Action()
        data object ChangeAppIconClicked : Action()
        data object ChangeGarviVoClicked : Action()
        data object ChangeZenraDorClicked : Action()

        data object OnUpgradeClicked : Action()
    }
}
