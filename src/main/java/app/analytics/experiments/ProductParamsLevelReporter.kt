/*
 * Tracks the name of the highest level among the received snapshots as the product params level.
 */
package app.analytics.experiments

import app.analytics.product.ProductParamsAnalyticsFacade
import settings.raw.LeveledSnapshot
import settings.analytics.ListSnapshotListener

class ProductParamsLevelReporter(
    private val productParamsAnalyticsFacade: ProductParamsAnalyticsFacade
) : ListSnapshotListener {

    override fun onSnapshots(snapshots: List<LeveledSnapshot>) {
        val uppermostSnapshotLevel = snapshots.maxOf { it.level }

        // An unknown level yields null, so nothing is tracked; an empty list makes maxOf throw
        // before this.
        val levelAnalytics = LevelNameMapper.levelToName(uppermostSnapshotLevel) ?: return

        productParamsAnalyticsFacade.trackProductParamsLevel(levelAnalytics)
    }
}
