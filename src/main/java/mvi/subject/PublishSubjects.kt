/*
 * Factory that returns a new PublishSubjectImpl behind the PublishSubject interface.
 */
package mvi.subject

object PublishSubjects {
    fun <T> create(): PublishSubject<T> {
        return PublishSubjectImpl()
    }
}
