package animation

import android.content.Context
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.LottieComposition as Composition
import com.airbnb.lottie.LottieListener as TaskListener

interface AnimationLoader {

    /**
     * failureListener defaults to a no-op, so failures are dropped unless a listener is passed.
     */
    fun parseAnimation(
        context: Context,
        resId: Int,
        listener: TaskListener<Composition>,
        failureListener: TaskListener<Throwable> = TaskListener { },
    ): LottieTask<Composition>?
}
