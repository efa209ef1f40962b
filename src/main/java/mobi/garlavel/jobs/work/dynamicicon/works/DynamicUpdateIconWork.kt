/*
 * Runs as a background job that switches the launcher icon: it reads the component to enable, the
 * components to disable and an icon id from the work input, flips the component states, then
 * requests a pinned shortcut for the enabled component. A process-wide flag in the companion marks
 * that the app made the change. When the change is back to the splash activity's component, a
 * counter and date are stored in preferences, and the unique work is cancelled once the counter
 * reaches the criterion's limit. Both lateinit fields must be assigned before performWork runs,
 * since the finally block reads them.
 */
package mobi.garlavel.jobs.work.dynamicicon.works

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Data
import debuglog.Logger
import app.lannerix.IconChangeTimer
import app.icon.dynamic.AppIconShortcuts
import ads3.InteractorLocator
import ads3.appActivities
import java.time.LocalDateTime
import mobi.garlavel.util.workmanager.BaseWork
import app.prefs.AppPreferences

class DynamicUpdateIconWork(
    private val context: Context,
    workerParams: WorkerParameters
) : BaseWork(context, workerParams) {

    lateinit var dynamicIconChangeCriterion: IconChangeTimer

    lateinit var prefs: AppPreferences

    override fun performWork(params: Data): ListenableWorker.Result {
        val enabledComponent: String? = inputData.getString("ENABLED_COMPONENT_KEY")
        val disabledComponents: Array<String>? =
            inputData.getStringArray("DISABLED_COMPONENTS_KEY")
        val dynamicIconId: Int = inputData.getInt("DYNAMIC_ICON_KEY", 0)
        Logger.log(
            "doWork, enabledComponent: $enabledComponent, disabledComponents: ${disabledComponents?.joinToString()}, dynamicIconId: $dynamicIconId"
        )
        // Any missing key fails the run before the try, so the finally block and the change
        // counter are skipped; an icon id of 0 counts as missing because 0 is the getInt default.
        if (enabledComponent == null || disabledComponents == null || dynamicIconId == 0) {
            return ListenableWorker.Result.failure()
        }
        return try {
            // The target component is enabled before the others are disabled, each call with
            // DONT_KILL_APP so the running process is not killed.
            updateComponentStates(context, enabledComponent, disabledComponents.toList())
            AppIconShortcuts.requestPinnedShortcut(context, enabledComponent, dynamicIconId)
            // Set only after both calls returned; the flag lives in the companion, so it stays
            // true for later runs in the same process.
            setIconChangedByApp(true)
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            ListenableWorker.Result.failure()
        } finally {
            // Switching back to the default icon is counted against the change limit
            val customDefaultIconName = InteractorLocator.getInteractor().appActivities().getSplashActivityClass()
            // This check runs after success and after a caught exception alike; the splash class's
            // fully qualified name is compared with the class name the ComponentName was built
            // from.
            if (enabledComponent == customDefaultIconName.name && isIconChangedByApp() && dynamicIconChangeCriterion.isAnyExpEnabled()) {
                recordIconChange()
            }
        }
    }

    private fun recordIconChange() {
        val changesCount =
            prefs.getLong2("CURRENT_DEFAULT_CHANGES_COUNT", 0L) + 1

        Logger.log("update dynamic icon counter and date, new count $changesCount, date = ${LocalDateTime.now()}")
        prefs.putLong2("CURRENT_DEFAULT_CHANGES_COUNT", changesCount)
        prefs.putString2("LAST_DEFAULT_CHANGE_DATE", LocalDateTime.now().toString())

        // The check is equality, not >=: with a limit of 3, counts 1 and 2 only record, and the
        // third change cancels the unique work by its name.
        if (changesCount == dynamicIconChangeCriterion.changesLimit) {
            Logger.log("cancel DynamicUpdateIconWork by ChangesLimit")
            WorkManager.getInstance(context).cancelUniqueWork("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
        }
    }

    override fun onStopped() {
        val workerId = id
        val isWorkerStopped = isStopped
        val enabledComponent = inputData.getString("ENABLED_COMPONENT_KEY")
        Logger.log("onStopped, workId: $workerId, isStopped: $isWorkerStopped, component = $enabledComponent")
        super.onStopped()
    }

    private fun updateComponentStates(
        context: Context,
        enabledComponent: String,
        disabledComponents: List<String>
    ) {

        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, enabledComponent),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        disabledComponents.forEach {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, it),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    companion object {
        private var iconChangedByApp = false

        fun isIconChangedByApp(): Boolean {
            return iconChangedByApp
        }

        fun setIconChangedByApp(value: Boolean) {
            iconChangedByApp = value
        }
    }
}
