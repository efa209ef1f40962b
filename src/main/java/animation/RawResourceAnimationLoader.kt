package animation

import android.content.Context
import com.airbnb.lottie.LottieTask
import lottie.Composition
import lottie.CompositionFactory
import lottie.TaskListener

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
            .d(listener)
            .c(failureListener)
    }
}
