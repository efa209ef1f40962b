package ads.loader

import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Same targeting inputs as TargetedAdLoader, reached through loadForUserC.
 */
interface TargetedAdLoaderC<T : Any> : AdInfo2 {
    fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): n_2<T>
}
