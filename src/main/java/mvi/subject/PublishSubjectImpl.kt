/*
 * BaseSubject with no hooks, so subscribers get only values emitted after they join.
 */
package mvi.subject

internal class PublishSubjectImpl<T> : BaseSubject<T>(), PublishSubject<T>
