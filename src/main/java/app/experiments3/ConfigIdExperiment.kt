/*
 * Exposes one config id string for the experiment named by ExperimentKeys, read from the config_id
 * parameter, whose declared default is empty.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class ConfigIdExperiment : VariantFeature(
    name = ExperimentKeys.experimentKey.configIdName()
) {

    private val configIdSetting: String by parameter("config_id", "")

    fun isNotVariantA(): Boolean = !isVariantA
    /**
     * Passes the setting through unchanged, so callers must handle the empty default themselves.
     */
    val configId: String get() = configIdSetting
    private companion object
}
