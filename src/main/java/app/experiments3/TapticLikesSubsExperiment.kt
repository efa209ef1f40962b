/*
 * Defines a haptic feedback experiment with separate flags for likes and subscriptions, both off
 * by default, and passes haptic log events to VariantFeature.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class TapticLikesSubsExperiment : VariantFeature(
    name = "2024_04_04_taptic_likes_subs_android",
    logEvents = VariantFeature.hapticLogEvents()
){
    val isExpEnabled: Boolean get() = !isVariantA

    val isHapticLikesEnabled: Boolean by parameter("taptic_like", false)

    val isHapticSubsEnabled: Boolean by parameter("taptic_subscription", false)
}
