package ads.loader

import p40.n_2

/**
 * Same targeting inputs as TargetedAdLoader, reached through loadForUserC.
 */
interface TargetedAdLoaderC<T> : AdInfo2 {
    fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): n_2<T>
}
