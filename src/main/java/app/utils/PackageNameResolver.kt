package app.utils

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

/**
 * The name of the process this code runs in, which ProcessChecker compares with the package name
 * to tell the main process from the app's other processes. Null when it cannot be read.
 */
object PackageNameResolver {

    @JvmStatic
    fun resolve(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        return runCatching {
            File("/proc/self/cmdline").readText().substringBefore('\u0000').trim()
        }.getOrNull()
    }
}
