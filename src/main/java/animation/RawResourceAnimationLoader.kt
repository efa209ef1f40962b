/*
 * Loads Lottie animations from raw resources: LottieCompositionFactory starts the task, and both
 * listeners are chained onto it before the task is returned to the caller.
 */
package animation

import android.content.Context
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener

object RawResourceAnimationLoader : AnimationLoader {

    override fun parseAnimation(
        context: Context,
        resId: Int,
        listener: LottieListener<LottieComposition>,
        failureListener: LottieListener<Throwable>,
    ): LottieTask<LottieComposition>? {
        return LottieCompositionFactory
            .fromRawRes(context, resId)
            .addListener(listener)
            .addFailureListener(failureListener)
    }
}
