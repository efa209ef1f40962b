/*
 * Holds a boolean flag in memory only, exposed as a stream.
 */
package app.caption

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Вью-модель, хранящая [Observable] флаг.
 */
class FlagViewModel : ViewModel() {

    /**
     * Created without a seed, so subscribers get nothing until the first non-null setFlag, then
     * the latest flag.
     */
    private val flagSubject = BehaviorSubject.create<Boolean>()
    private val flagChanges: Observable<Boolean> = flagSubject

    fun getFlagChanges(): Observable<Boolean> =
        flagChanges

    fun setFlag(flag: Boolean?) {
        if (flag != null) {
            flagSubject.onNext(flag)
        }
    }
}
