/*
 * Carries a remote list of deactivated experiments as one string, on for every variant except A
 * and built with the shared default variant.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

@Suppress("MemberVisibilityCanBePrivate")
class DeactivatedExperimentsConfig :
        VariantFeature("2023_04_21_deactivate_exp_android", staticDefVariant = defVariant) {

    val isExpEnabled: Boolean
        get() = !isVariantA

    /**
     * Raw string from key list_exp_deactivated, empty by default and not parsed here.
     */
    val deactivatedExperiments: String by parameter(DEACTIVATED_EXPERIMENTS_KEY, "")

    private companion object {
        private const val DEACTIVATED_EXPERIMENTS_KEY = "list_exp_deactivated"
    }

}
