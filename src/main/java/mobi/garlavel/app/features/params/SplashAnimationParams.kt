package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the splash screen plays its animation. Off until the settings turn it on.
 * startDelayMillis is how long the splash waits before it shows its animated view (1 s unless the
 * settings say otherwise).
 */
class SplashAnimationParams : FeatureParams("splash_animation_android") {
    val startDelayMillis: Long by parameter("start_delay_millis", 1000L)
}
