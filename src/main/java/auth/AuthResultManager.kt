package auth

import io.reactivex.rxjava3.core.Observable

/**
 * Where the auth flow's outcome reaches those waiting on it: the auth screen finishes with it and
 * the menu opens the item that needed auth once it comes.
 */
fun interface AuthResultManager {

    /** Each auth flow's result code (an Activity result code). */
    fun observeResults(): Observable<Int>
}
