package app.activityresult

import android.app.Activity
import android.content.Intent
import androidx.collection.ArrayMap
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * [ActivityResultDispatcher] dispatches activity results to their observers by request code.
 */
class ActivityResultDispatcher {
    /**
     * One subject per request code. An entry is removed once a chain built from it terminates or
     * is disposed.
     */
    private val subjects: MutableMap<Int, BehaviorSubject<ActivityResult>> = ArrayMap()
    private var resumed: Boolean = false

    private fun createSubject(requestCode: Int) = BehaviorSubject.create<ActivityResult>().also {
        subjects[requestCode] = it
    }

    /**
     * Returns the [Observable] to observe request code from [ActivityResult].
     *
     * @param requestCode - the registered request code for [ActivityResult].
     *
     * @return [Observable] for observe requested [ActivityResult].
     */
    fun observeResults(requestCode: Int): Observable<ActivityResult> {
        // Mirrors resume(): a request code first observed while resumed immediately receives a
        // cancellation.
        val subject = subjects[requestCode] ?: createSubject(requestCode).apply {
            if (resumed) {
                this.onNext(ActivityResult.ActivityResultCancelled)
            }
        }
        // Removal runs on termination or disposal, so the next observe or dispatch for this code
        // creates a fresh subject.
        return subject.doFinally { subjects.remove(requestCode) }
    }

    /**
     * Returns only successful ([Activity.RESULT_OK]) results of [ActivityResult.Data] for the request code.
     *
     * @param requestCode - the request code
     *
     * @return [Observable] of [ActivityResult.Data]
     */
    fun observeOkResults(requestCode: Int): Observable<ActivityResult.Data> =
        requestCode
            .let { observeActivityResults(it) }
            .filter { it.resultCode == Activity.RESULT_OK }

    /**
     * Returns [Observable] of [ActivityResult.Data] for the request code.
     *
     * @param requestCode - the request code
     *
     * @return [Observable] of [ActivityResult.Data]
     */
    fun observeActivityResults(requestCode: Int): Observable<ActivityResult.Data> =
        requestCode
            .let(::observeResults)
            .filter { it is ActivityResult.Data }
            .map { it as ActivityResult.Data }

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result arriving before anyone observes still gets a subject, stored under its code for
        // a later observeResults call.
        val subject = subjects[requestCode] ?: createSubject(requestCode)
        subject.onNext(ActivityResult.Data(resultCode, data))
    }

    fun pause() {
        resumed = false
    }

    fun resume() {
        subjects.values.run {
            forEach {
                // Only subjects for which W1() is false receive a cancellation.
                if (!it.hasValue()) {
                    it.onNext(ActivityResult.ActivityResultCancelled)
                }
            }
        }
        // Set after the loop, so subjects created from here on take the cancel path in
        // observeResults.
        resumed = true
    }
}
