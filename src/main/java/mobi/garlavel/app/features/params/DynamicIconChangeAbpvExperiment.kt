/*
 * Supplies icon-change timing and limit values to IconTimingConfig users from a variant experiment
 * with a fixed key. Each value is read by parameter with a hard-coded fallback.
 */
package mobi.garlavel.app.features.params

import app.lannerix.IconTimingConfig
import mobi.garlavel.app.settings.entities.VariantFeature

class DynamicIconChangeAbpvExperiment : VariantFeature("2024_15_10_dynamic_icon_change_abpv"), IconTimingConfig {

    override val defaultIconTimeMin: Long
        by parameter("default_time_min", 240L)

    override val firstIconTimeMin: Long
        by parameter("one_time_min", 720L)

    override val secondIconTimeMin: Long
        by parameter("two_time_min", 1440L)

    override val thirdIconTimeMin: Long
        by parameter("three_time_min", 2160L)

    override val changesLimit: Long
        by parameter("changes_limit", 5L)

    override val resumeChangesMin: Long
        by parameter("resume_changes_min", 129600L)

    /**
     * Depends only on the variant: unlike the ad params classes, no enabled flag is checked here.
     */
    val isExpEnabled get() = !isVariantA
}
