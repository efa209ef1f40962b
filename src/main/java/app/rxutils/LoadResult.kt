package app.rxutils

import io.reactivex.rxjava3.core.Observable

/**
 * The outcome of one request as an item of its stream: the value on success or the error on
 * failure, so a failed action reaches the screen as an item and the stream stays open.
 */
class LoadResult<T> private constructor(val data: T?, val error: Throwable?) {

    constructor(data: T) : this(data, null)

    constructor(error: Throwable) : this(null, error)

    val isSuccess: Boolean
        get() = error == null

    val isError: Boolean
        get() = error != null
}

/** Runs [action] with the value of each successful result; error results pass by untouched. */
fun <T> Observable<LoadResult<T>>.doOnLoadSuccess(action: (T) -> Unit): Observable<LoadResult<T>> =
    doOnNext { result ->
        @Suppress("UNCHECKED_CAST")
        if (result.isSuccess) action(result.data as T)
    }

/** Runs [action] with the error of each failed result. */
fun <T> Observable<LoadResult<T>>.doOnLoadError(action: (Throwable) -> Unit): Observable<LoadResult<T>> =
    doOnNext { result -> result.error?.let(action) }

/** Replaces a failure of the stream by what [transform] makes of its error. */
fun <T : Any> Observable<T>.mapErrors(transform: (Throwable) -> Throwable): Observable<T> =
    onErrorResumeNext { error: Throwable -> Observable.error(transform(error)) }
