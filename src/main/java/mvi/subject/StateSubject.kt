/*
 * Subject that also exposes a current value, readable without subscribing to it.
 */
package mvi.subject

interface StateSubject<T> : ObservableSubject<T> {
    val value: T
}
