/*
 * Exposes only isNotVariantA, which is true for every variant except A, for this rendering
 * experiment key.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidVastTamRenderingExperiment : VariantFeature("2025_05_20_rendering_prebid_vast_tam_android") {

    fun isNotVariantA() = !isVariantA
}
