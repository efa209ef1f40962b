/*
 * VAST rendering experiment: isExpEnabled is true for any variant other than A, while
 * vast_4_enabled (default false) and max_size_mb (default 25) are separate settings.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class Vast4Experiment : VariantFeature(
    name = "2023_11_20_rendering_prebid_vast_android"
) {
    private val vast4EnabledSetting: Boolean by parameter("vast_4_enabled", false)
    private val maxFileSizeSetting: Long by parameter("max_size_mb", 25L)
    /**
     * Returns the raw number from max_size_mb, with no conversion to bytes.
     */
    val maxFileSize: Long get() = maxFileSizeSetting
    val isExpEnabled: Boolean get() = !isVariantA
    val isVast4Enabled: Boolean get() = vast4EnabledSetting
    private companion object
}
