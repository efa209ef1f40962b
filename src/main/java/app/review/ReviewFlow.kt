/*
 * Wraps Play Core review Tasks in RxJava Singles. A shared Task adapter passes the finished task
 * to a callback, and two ReviewManager extensions use it: one requests the ReviewInfo and the
 * other launches the flow with it. launchReview needs the ReviewInfo that requestReview emits, so
 * requestReview is called first.
 */
package app.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import rx.RxUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Maps Google Play Task to [Single] and emits once the task completes.
 */
private fun <E : Any, T> Task<T>.toObservable(
    callback: (SingleEmitter<E>, Task<T>) -> Unit
): Single<E> {
    // Each subscription runs this block against the same Task. A finished task is handled at once;
    // otherwise a completion listener handles it later.
    return Single.create { emitter ->
        if (isComplete) {
            callback(emitter, this)
        } else {
            addOnCompleteListener { task -> callback(emitter, task) }
        }
    }
}

/**
 * Launches the in-app review flow and emits a completion value on success.
 */
fun ReviewManager.launchReview(activity: Activity, info: ReviewInfo): Single<Any> {
    // The flow starts when launchReview is called, not on subscription, because launchReviewFlow
    // runs before the Single is built.
    return this
        .launchReviewFlow(activity, info)
        .toObservable<Any, Void> { emitter, task ->
            if (!emitter.isDisposed) {
                if (task.isSuccessful) {
                    emitter.onSuccess(RxUtils.emptyValue<Any>())
                } else {
                    val ex: Throwable = task.exception
                        ?: IllegalStateException("Task failed with null exception")
                    emitter.onError(ex)
                }
            }
        }
}

/**
 * Triggers a request to ReviewManager and emits the ReviewInfo upon completion.
 */
fun ReviewManager.requestReview(): Single<ReviewInfo> {
    return this
        .requestReviewFlow()
        .toObservable { emitter, task ->
            if (!emitter.isDisposed) {
                if (task.isSuccessful) {
                    emitter.onSuccess(task.result)
                } else {
                    // A failed task that carries no exception still ends the Single with an error,
                    // an IllegalStateException.
                    val ex: Throwable = task.exception
                        ?: IllegalStateException("Task failed with null exception")
                    emitter.onError(ex)
                }
            }
        }
}
