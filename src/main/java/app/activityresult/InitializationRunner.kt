/*
 * Contract for starting initialization from optional extras, with progress reported as an
 * Observable.
 */
package app.activityresult

import android.os.Bundle
import io.reactivex.rxjava3.core.Observable

interface InitializationRunner {
    fun runInitialization(extras: Bundle = Bundle.EMPTY): Observable<Any>
}
