/*
 * Bundles the snapshot holder, settings, job runner, experiment settings and title strings for an
 * app settings section. In the shown code, only close handling is present, and it defers to
 * BaseListener.
 */
package ads.debug.panel

import ad.config.SettingsModule
import androidx.annotation.StringRes
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder as DebugPanelSnapshotHolder
import app.experiments2.ExperimentSettings
import jobs.JobRunnerProxy
import listener.BaseListener

class AppSettingsModule(
    private val snapshotHolder: DebugPanelSnapshotHolder,
    private val settingsProvider: SettingsModule,
    private val jobRunnerProxy: JobRunnerProxy,
    private val ui: TitleResources,
    private val experimentsHelper: ExperimentSettings

) : BaseListener() {

    /**
     * Two separate disposable groups, one for change subscriptions and one for save subscriptions.
     */
    private val pendingChanges = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val pendingSaves = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun onClosed() {
        super.onClosed()
    }


    data class TitleResources(
        @field:StringRes
        val title: Int,
        @field:StringRes
        val overrideFromBackendTitle: Int,
        @field:StringRes
        val saveBtnTitle: Int,
    ) {
        /**
         * Replaces the data class default, which would start with "TitleResources(", with a label
         * starting "AppSettingsModuleUI(", while the fields stay the same.
         */
        override fun toString(): String =
            "AppSettingsModuleUI(title=$title, overrideFromBackendTitle=$overrideFromBackendTitle, saveBtnTitle=$saveBtnTitle)"
    }
}
