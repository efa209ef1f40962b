/*
 * Same targeted-load contract as the other loaders, under the method name loadForUserC.
 */
package ads.loader

import io.reactivex.rxjava3.core.Observable

interface TargetedAdLoaderC<T : Any> : AdInfo2 {
    fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): Observable<T>
}
