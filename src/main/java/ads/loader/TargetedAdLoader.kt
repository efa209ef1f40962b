/*
 * Ad source that loads non-null ads of type T, targeted by the user's sex and birthday.
 */
package ads.loader

import io.reactivex.rxjava3.core.Observable

interface TargetedAdLoader<T : Any> : AdInfo2 {
    fun loadForUser(userSex: String, userBirthdayTimestampMillis: Long): Observable<T>
}
