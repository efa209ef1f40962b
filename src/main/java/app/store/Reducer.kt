/*
 * Turns a state and a message into the next state, written as an extension on the state.
 */
package app.store

interface Reducer<State, in Message> {
    fun State.reduce(msg: Message): State
}
