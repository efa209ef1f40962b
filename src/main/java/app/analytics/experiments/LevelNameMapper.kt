/*
 * Turns snapshot levels 1 to 3 into analytics names; other levels are reported as errors and give
 * null.
 */
package app.analytics.experiments

import app.logging.Logger

internal object LevelNameMapper {

    fun levelToName(level: Int): String? = when (level) {
        3 -> "debug"
        2 -> "server"
        1 -> "defaults"
        else -> {
            Logger.reportError("Unknown level=$level")

            null
        }
    }
}
