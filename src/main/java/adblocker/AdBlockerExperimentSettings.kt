/*
 * Experiment feature whose parameter supplies ad-network URLs as one comma-separated string, empty
 * by default; isNotVariantA inverts isVariantA.
 */
package adblocker

import mobi.garlavel.app.settings.entities.VariantFeature

open class AdBlockerExperimentSettings : VariantFeature("2022_05_23_adblocker_detector") {

    open val adNetworkDomains: String by parameter(paramName = "ad_network_domain", defaultValue = "")

    open val isNotVariantA: Boolean
        get() = !isVariantA

    companion object;
}
