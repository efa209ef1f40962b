package animation

/**
 * Which Lottie animation to play (a raw resource) and its priority in LottieAnimationPlayer's queue:
 * a queued animation with a higher priority cancels the one playing.
 */
data class AnimationParams(
    val animationRes: Int,
    val priority: Int = 0
)
