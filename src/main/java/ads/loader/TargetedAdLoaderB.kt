package ads.loader

import p40.n_2

/**
 * Same targeting inputs as TargetedAdLoader, reached through loadForUserB.
 */
interface TargetedAdLoaderB<T> : AdInfo2 {
    fun loadForUserB(userSex: String, userBirthdayTimestampMillis: Long): n_2<T>
}
