/*
 * The defaults report a feature as enabled and unlocked until an implementer overrides them.
 */
package app.telmevia.providers

interface FragmentFeatureFlags {

    fun isFeatureEnabled(): Boolean = true

    fun isFeatureLocked(): Boolean = false
}
