/*
 * Common contract for logout steps, each returning an Observable of an untyped value.
 */
package auth.logout

import io.reactivex.Observable

interface LogoutInteractor {
    fun logout(): Observable<Any>
}
