/*
 * Feature switch asked through isEnabled, with a shared always-off instance and a variant that
 * carries a string tag.
 */
package app.onboarding.features

interface FeatureController {
    fun isEnabled(): Boolean

    class DisabledFeatureController private constructor() : FeatureController {

        companion object {
            val instance = DisabledFeatureController()
        }

        override fun isEnabled() = false
    }

    interface TaggedFeatureController : FeatureController {
        val tag: String
    }
}
