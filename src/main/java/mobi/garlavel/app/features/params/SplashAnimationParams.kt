package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the splash screen plays its animation. Off until the settings turn it on.
 */
class SplashAnimationParams : FeatureParams("splash_animation_android")
