/*
 * Applies an AgeCalculated message by returning a copy of the state holding the message's age.
 */
package app.age

import app.age.AgeStore.AgeMessage
import app.age.AgeStore.State
import app.store.Reducer

object AgeReducer : Reducer<State, AgeMessage> {
    override fun State.reduce(msg: AgeMessage): State = when (msg) {
        is AgeMessage.AgeCalculated -> copy(age = msg.age)
    }
}
