package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.VariantFeature

/** The return-on-ad-spend reporting test; any variant but A reports. */
class RoasExperiment : VariantFeature("2024_07_03_roas_android") {
    val isExpEnabled: Boolean
        get() = !isVariantA
}
