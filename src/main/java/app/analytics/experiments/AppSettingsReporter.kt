/*
 * Receives lists of leveled settings snapshots and reports the name of the highest level to
 * product analytics; separately, it collects the raw settings of every feature parameter marked
 * enabled.
 */
package app.analytics.experiments

import app.analytics.product.ProductParamsAnalyticsFacade
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSetting
import settings.analytics.ListSnapshotListener
import app.experiments2.ExperimentSettings
import javax.inject.Inject

class AppSettingsReporter @Inject constructor(
    private val productParamsAnalyticsFacade: ProductParamsAnalyticsFacade,
    private val appExperimentsHelper: ExperimentSettings
) : ListSnapshotListener {

    override fun onSnapshots(snapshots: List<LeveledSnapshot>) {
        // An empty list makes maxOf throw; levels 1 and 3 give 3, which is tracked as "debug".
        val uppermostSnapshotLevel = snapshots.maxOf { it.level }

        val levelAnalytics = LevelNameMapper.levelToName(uppermostSnapshotLevel) ?: return

        productParamsAnalyticsFacade.trackAppSettingsLevel(levelAnalytics)
    }

    fun collectEnabledSettings(): Collection<RawAppSetting> {
        return appExperimentsHelper.getFeatureParams().values
            .filter { it.isEnabled }
            .map { it.rawAppSetting }
    }
}
