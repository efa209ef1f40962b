package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Variant A is the control. Every other variant counts as enabled.
 */
class OmidPrebidExperiment : VariantFeature(
        name = "2025_07_22_allow_omid_prebid_android"
){
     val isExpEnabled: Boolean
        get() = !isVariantA
}
