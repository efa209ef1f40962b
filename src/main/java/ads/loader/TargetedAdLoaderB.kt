/*
 * Targeted loader whose T may be nullable, while the T & Any return type keeps emitted items
 * non-null.
 */
package ads.loader

import io.reactivex.rxjava3.core.Observable

interface TargetedAdLoaderB<T> : AdInfo2 {
    fun loadForUserB(userSex: String, userBirthdayTimestampMillis: Long): Observable<T & Any>
}
