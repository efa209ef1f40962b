/*
 * MVI view contract emitting back and continue click actions.
 */
package app.prirorix.ui

import iq.MviView

interface PriroRixView : MviView<Any, PriroRixView.Action> {
    sealed class Action {
        data object BackClicked : Action()
        data object ContinueClicked : Action()
    }
}
