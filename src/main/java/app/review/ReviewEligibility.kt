/*
 * Decides whether the review prompt may appear. It combines the store-reviews experiment with two
 * values from AppPreferences: the cold-start count and the time of the last review view.
 */
package app.review

import javax.inject.Inject
import app.experiments3.StoreReviewsExperiment
import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * Encapsulates logic on whether an in-app review can be shown.
 */
internal class ReviewEligibility @Inject constructor(
    private val prefs: AppPreferences,
    private val appExperimentsHelper: ExperimentSettings
) {

    private val storeReviewsExperiment: StoreReviewsExperiment
        get() = appExperimentsHelper.storeReviewsExperiment

    /**
     * This is read from the experiment on every access, so a new runDelayDays applies at once. For
     * example, 3 days gives 259,200,000 ms.
     */
    private val reviewCooldownMs: Long
        get() = TimeUnit.DAYS.toMillis(storeReviewsExperiment.runDelayDays.toLong())

    private fun passesColdStartAndCooldown(prefs: AppPreferences): Boolean {
        val minColdStarts = storeReviewsExperiment.firstRunRate
        val coldStarts = prefs.getLong2("mobi.garlavel.app.Prefs.PREF_APP_COLD_START_COUNT", 0L)
        if (coldStarts < minColdStarts) return false

        // With no stored time, the default of -1 makes the check now > cooldown - 1, which real
        // clock times pass. So a user who never saw the prompt needs only enough cold starts.
        val lastViewed = prefs.getLong2("mobi.garlavel.app.Prefs.PREF_LAST_IN_APP_REVIEW_VIEWED", -1L)
        val cooldown = reviewCooldownMs
        return System.currentTimeMillis() > lastViewed + cooldown
    }

    /**
     * Returns true if the store review experiment allows it, cold-start threshold passes and cooldown elapsed.
     */
    fun canShowReview(): Boolean {
        return storeReviewsExperiment.isStoreReviewVariantB && passesColdStartAndCooldown(prefs)
    }
}
