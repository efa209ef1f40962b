package mvi.subject

/**
 * See: [PublishSubjects.create]
 */
interface PublishSubject<T> : ObservableSubject<T>
