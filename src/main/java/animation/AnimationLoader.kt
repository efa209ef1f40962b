/*
 * Contract for parsing an animation resource by id into a Lottie composition through listeners;
 * the failure listener defaults to a no-op.
 */
package animation

import android.content.Context
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

interface AnimationLoader {

    fun parseAnimation(
        context: Context,
        resId: Int,
        listener: LottieListener<LottieComposition>,
        failureListener: LottieListener<Throwable> = LottieListener { },
    ): LottieTask<LottieComposition>?
}
