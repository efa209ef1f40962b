package animation

/**
 * Which Lottie animation a binder plays (a raw resource) and how many times it repeats after the first run.
 */
data class AnimationParams(
    val resId: Int,
    val repeatCount: Int = 0
)
