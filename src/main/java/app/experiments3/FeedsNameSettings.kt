/*
 * Supplies two feed names from remote parameters, empty by default; they are kept private and
 * exposed only through overridable getters.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class FeedsNameSettings: VariantFeature(name = "2024_05_31_new_feeds_name") {

    /**
     * Any variant other than A turns the experiment on.
     */
    open val isExpEnabled: Boolean
        get() = !isVariantA

    private val featuredName by parameter(paramName = "featured_name", defaultValue = "")

    private val collectiveName by parameter(paramName = "collective_name", defaultValue = "")

    open val featuredNameItem
        get() = featuredName

    open val collectiveNameItem
        get() = collectiveName

    private companion object
}
