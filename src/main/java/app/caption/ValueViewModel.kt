/*
 * Holds the latest media source in memory, replaying it to each new subscriber.
 */
package app.caption

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.IOException

/**
 * Вью-модель, хранящая [Observable] значение.
 */
class ValueViewModel<T : MediaSource> : ViewModel() {

    private val subject = BehaviorSubject.create<T>()
    private val changes: Observable<T> = subject

    /**
     * Null until the first value, and again once a null setValue has terminated the subject with
     * an error; after that, later values are dropped.
     */
    fun getCurrentValue(): T? =
        subject.value

    fun getChanges(): Observable<T> =
        changes

    fun setValue(value: T?) {
        if (value != null) {
            subject.onNext(value)
        } else {
            // Отсутствие значения передаётся подписчикам как ошибка
            subject.onError(IOException())
        }
    }
}
