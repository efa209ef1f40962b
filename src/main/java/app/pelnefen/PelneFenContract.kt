/*
 * MVI contract with no state that emits either a continue click or a changed date.
 */
package app.pelnefen

import iq.MviView

interface PelneFenContract : MviView<Unit, PelneFenContract.Action> {

    sealed class Action {
        data object ContinueClicked : Action()
        data class DateChanged(val day: Int, val month: Int, val year: Int) : Action()
    }
}
