package adcreative

import app.info.AppVersion
import app.prefs.AppPreferences

/**
 * Keeps the version of the app that ran last, so the start can tell a first run after an update:
 * the version startup prepares and refreshes it, and the app initializer checks it once a start.
 */
class AdCreativeExtractor(
    private val prefs: AppPreferences,
    private val versionSource: () -> String = AppVersion::getVersionName,
) {
    @Volatile
    private var storedVersion: String? = null

    @Volatile
    private var currentVersion: String? = null

    /** True once [checkVersion] has seen a version other than the one stored by an earlier run. */
    @Volatile
    var isUpdated: Boolean = false
        private set

    /** Reads the version stored by the last run. */
    suspend fun prepare() {
        storedVersion = prefs.getString(KEY_LAST_VERSION)
    }

    /** Reads the version running now (a debug override may change it). */
    suspend fun refresh() {
        currentVersion = versionSource()
    }

    /** Compares the running version with the stored one and stores the running one. */
    fun checkVersion() {
        val current = currentVersion ?: versionSource()
        val previous = storedVersion ?: prefs.getString(KEY_LAST_VERSION)
        isUpdated = previous != null && previous != current
        if (previous != current) {
            prefs.putString2(KEY_LAST_VERSION, current)
        }
        storedVersion = current
    }

    private companion object {
        const val KEY_LAST_VERSION = "app.version.last_run"
    }
}
