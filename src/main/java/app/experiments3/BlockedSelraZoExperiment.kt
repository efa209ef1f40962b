/*
 * Declares the blocked age request feature as default control with default variant B;
 * isNotVariantA is just the negation of isVariantA.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class BlockedSelraZoExperiment : VariantFeature(
    name = "2024_12_12_blocked_age_request_android",
    isDefaultControl = true,
    defaultVariant = "B"
) {
    fun isNotVariantA(): Boolean = !isVariantA
}
