/*
 * Factory that creates a StatefulSubject seeded with the given initial value.
 */
package mvi.subject

object StateSubjects {
    fun <T> create(initialValue: T): StateSubject<T> {
        return StatefulSubject(initialValue)
    }
}
