package ads.loader

import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Same targeting inputs as TargetedAdLoader, reached through loadForUserB.
 */
interface TargetedAdLoaderB<T> : AdInfo2 {
    fun loadForUserB(userSex: String, userBirthdayTimestampMillis: Long): n_2<T & Any>
}
