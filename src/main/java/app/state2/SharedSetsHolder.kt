/*
 * Keeps one process-wide q1_2 of StateSet sets, created by v_2.d from a supplier that returns
 * null.
 */
package app.state2

import c0.q1_2
import c0.v_2

object SharedSetsHolder {
    private val setsState: q1_2<Set<StateSet>?> = v_2.d(EmptySetsSupplier)
    val sets: q1_2<Set<StateSet>?>
        get() = setsState

    private object EmptySetsSupplier : () -> Set<StateSet>? {
        override fun invoke(): Set<StateSet>? {
            return null
        }
    }
}
