package animation

import android.content.Context
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.LottieComposition as Composition
import com.airbnb.lottie.LottieCompositionFactory as CompositionFactory
import com.airbnb.lottie.LottieListener as TaskListener

/**
 * Stateless, so one shared instance serves every caller; resId must name a raw resource.
 */
object RawResourceAnimationLoader : AnimationLoader {

    override fun parseAnimation(
        context: Context,
        resId: Int,
        listener: TaskListener<Composition>,
        failureListener: TaskListener<Throwable>,
    ): LottieTask<Composition>? {
        return CompositionFactory
            .fromRawRes(context, resId)
            .addListener(listener)
            .addFailureListener(failureListener)
    }
}
