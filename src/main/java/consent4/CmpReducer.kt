/*
 * Turns each ConsentFlow.Update into a copy of the state with exactly one field replaced; the when
 * has no else branch, so each new Update type needs its own branch here to compile.
 */
package consent4

import com.arkivanov.mvikotlin.core.store.Reducer

object CmpReducer : Reducer<ConsentFlow.State, ConsentFlow.Update> {
    override fun ConsentFlow.State.reduce(msg: ConsentFlow.Update): ConsentFlow.State =
        when (msg) {
            is ConsentFlow.Update.CcpaFlowUpdated -> copy(ccpaFlow = msg.isCcpa)
            is ConsentFlow.Update.PrivacyOptionsFormShowingUpdated -> copy(showingCcpaForm = msg.showing)
            is ConsentFlow.Update.CcpaShowAttemptsUpdated -> copy(ccpaShowAttempts = msg.attempts)
            is ConsentFlow.Update.GdprFormShownUpdated -> copy(gdprFormShown = msg.shown)
            is ConsentFlow.Update.CcpaFormShownUpdated -> copy(ccpaFormShown = msg.shown)
        }
}
