/*
 * Defines the age store contract: a date intent, an age state, and the one message passed from
 * executor to reducer.
 */
package app.age

import app.store.StoreHandle

interface AgeStore : StoreHandle<AgeStore.AgeIntent, AgeStore.State, Nothing> {

    sealed class AgeIntent {
        data class CalculateAge(val day: Int, val month: Int, val year: Int) : AgeIntent()
    }

    data class State(val age: Int)

    sealed class AgeMessage {
        data class AgeCalculated(val age: Int) : AgeMessage()
    }
}
