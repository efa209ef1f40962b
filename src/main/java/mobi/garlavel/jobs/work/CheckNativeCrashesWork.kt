package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.jobs.NativeCrashChecker
import javax.inject.Inject
import mobi.garlavel.util.workmanager.BaseWork

/**
 * Looks for native crash dumps left by an earlier run and reports a crash event for them
 * (NativeCrashChecker). The dump folder comes in the input ([createInputData]); without one there
 * is nothing to check.
 */
class CheckNativeCrashesWork(context: Context, workerParams: WorkerParameters) : BaseWork(context, workerParams) {

    @Inject
    lateinit var nativeCrashChecker: NativeCrashChecker

    override fun performWork(params: Data): Result =
        nativeCrashChecker.processDumpDir(params.getString(KEY_DUMP_DIR)).toListenableResult()

    companion object {
        private const val KEY_DUMP_DIR = "CheckNativeCrashesWork.dumpDir"

        @JvmStatic
        fun createInputData(dumpDir: String): Data = Data.Builder().putString(KEY_DUMP_DIR, dumpDir).build()
    }
}
