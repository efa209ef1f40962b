/*
 * Decides whether the boost-post upsell may be offered, using a remote experiment config and a
 * stored last-show timestamp. isAvailable reflects only the experiment switch. shouldShowBoost
 * adds the after-posting entry flag and a cooldown check, and isBoostAllowed pairs the switch with
 * the from-profile entry flag. Nothing here writes the timestamp it reads.
 */
package app.boost3

import cache.PrefsEditor
import app.experiments2.ExperimentSettings
import app.experiments3.BoostPostUpsellExperiment
import billing2.Availability
import java.util.concurrent.TimeUnit

class BoostPostCriterion(
    private val appExperimentsHelper: ExperimentSettings,
    private val prefs: PrefsEditor
) : Availability {

    /**
     * Read once at construction; the getters below read fields of this same object on each access.
     */
    private val boostExperimentConfig: BoostPostUpsellExperiment = appExperimentsHelper.boostPostUpsellExperiment

    private val cooldownMillis: Long
        get() = TimeUnit.MINUTES.toMillis(boostExperimentConfig.cooldownEntryAfterPostingMin
            .toLong())

    private val isCooldownExpired: Boolean
        get() {
            val lastShowTimestamp =
                prefs.getLong2("boost_post_show_timestamp", 0L)
            // 0 means the boost entry has never been shown
            if (lastShowTimestamp == 0L) return true

            val cooldownMillis = cooldownMillis
            val timeSinceLastShow = System.currentTimeMillis() - lastShowTimestamp

            return timeSinceLastShow > cooldownMillis
        }

    override fun isAvailable(): Boolean = boostExperimentConfig.isExpEnabled

    val shouldShowBoost: Boolean
        get() = isAvailable() && boostExperimentConfig.entryAfterPosting && isCooldownExpired

    val isBoostAllowed: Boolean
        get() = boostExperimentConfig.entryFromProfile && isAvailable()

}
