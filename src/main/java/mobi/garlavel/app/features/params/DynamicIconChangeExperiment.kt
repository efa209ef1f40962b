/*
 * Icon timing values for a variant experiment, each read through the parameter delegate with a
 * coded fallback and exposed through IconTimingConfig, so code that uses them needs only that
 * interface.
 */
package mobi.garlavel.app.features.params

import app.lannerix.IconTimingConfig
import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Icon switch timings, in minutes.
 *
 * By default no more than 5 switches per user.
 * */
class DynamicIconChangeExperiment : VariantFeature(
    name = "2024_05_07_dynamic_icon_change"
),
    IconTimingConfig {

    /**
     * True for every variant except A.
     */
    val isExpEnabled: Boolean get() = !isVariantA

    override val defaultIconTimeMin: Long by parameter(
        paramName = "default_time_min",
        defaultValue = 300.toLong()
    )

    /**
     * The default is 12 * 60 * 4 = 2880 minutes, the same as the thirdIconTimeMin default.
     */
    override val firstIconTimeMin: Long by parameter(
        paramName = "neutral_time_min",
        defaultValue = (12 * 60 * 4).toLong()
    )

    override val secondIconTimeMin: Long by parameter(
        paramName = "sad_time_min",
        defaultValue = (24 * 60).toLong()
    )

    override val thirdIconTimeMin: Long by parameter(
        paramName = "max_sad_time_min",
        defaultValue = (12 * 60 * 4).toLong()
    )

    override val changesLimit: Long by parameter(
        paramName = "changes_limit",
        defaultValue = 5.toLong()
    )

    /**
     * The default is 24 * 60 * 90 = 129600 minutes, that is 90 days.
     */
    override val resumeChangesMin: Long by parameter(
        paramName = "resume_changes_min",
        defaultValue = (24 * 60 * 90).toLong()
    )
}
