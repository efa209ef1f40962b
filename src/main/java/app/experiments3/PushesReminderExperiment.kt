/*
 * Reminder experiment with two settings: a run delay in days (default 7) and a position (default
 * 2), gated by isNotVariantA.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class PushesReminderExperiment : VariantFeature(
    name = "2024_04_04_pushes_reminder"
) {
    private val runDelayDaysSetting: Long by parameter("run_delay_days", 7L)
    private val contentPositionSetting: Long by parameter("screen_position", 2L)
    fun isNotVariantA(): Boolean = !isVariantA
    /**
     * Backed by the screen_position parameter, not a key named after this property.
     */
    val contentPosition: Long get() = contentPositionSetting
    val runDelayDays: Long get() = runDelayDaysSetting
}
