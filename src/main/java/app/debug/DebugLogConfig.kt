/*
 * Configures PrivacyLogger output by planting trees: one forwards messages to
 * CompositeCrashReporter, one writes to a LogDataSource obtained from DebugLogsModule, and one
 * prefixes tags with FC:. The trees share the in-memory enabled flag and priority set through
 * isEnabled and getAllowedPriorities.
 */
package app.debug

import android.content.Context
import android.util.Log
import app.debuglog.LogDataSource
import app.debuglogs.ui.DebugLogsModule
import logging.PrivacyLogger
import logging3.CompositeCrashReporter

/**
 * Конфигурация механизма логов.
 * Все настройки хранятся в памяти (в RAM).
 */
object DebugLogConfig {

    private var enabled: Boolean = true
    private var allowedPriorities: Set<Int> = setOf(Log.INFO, Log.ERROR)

    private class ReleaseLogTree : PrivacyLogger.Tree() {
        override fun isLoggable(tag: String?, priority: Int): Boolean {
            // The tag Crash is refused even when logging is enabled; otherwise the priority
            // decides, so Log.INFO passes and Log.DEBUG does not.
            if (!isEnabled() || tag == "Crash") return false
            return getAllowedPriorities().contains(priority)
        }

        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?
        ) {
            // A null tag is printed as null, so the reporter gets for example null - started.
            CompositeCrashReporter.log("$tag - $message")
        }
    }

    private class InteractorLogTree(
        private val interactor: LogDataSource
    ) : PrivacyLogger.FilterTree() {
        override fun isLoggable(tag: String?, priority: Int): Boolean {
            // Запись в этот Tree всегда отключена
            isEnabled()
            return false
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // A null tag is passed on as an empty string.
            interactor.log(priority, tag ?: "", message)
        }
    }

    private class FatalCrashLogTree : PrivacyLogger.FilterTree() {
        override fun isLoggable(tag: String?, priority: Int): Boolean {
            // Запись в этот Tree всегда отключена
            if (isEnabled()) {
                tag == "Crash"
            }
            return false
        }

        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?
        ) {
            // The tag Crash becomes FC:Crash, and a null tag becomes FC:null, before the base
            // class handles the message.
            val nextTag = "FC:$tag"
            super.log(priority, nextTag, message, t)
        }
    }

    private fun createReleaseTree(): PrivacyLogger.Tree {
        return ReleaseLogTree()
    }

    private fun createInteractorTree(interactor: LogDataSource): PrivacyLogger.Tree {
        return InteractorLogTree(interactor)
    }

    private fun createCrashTree(): PrivacyLogger.Tree {
        return FatalCrashLogTree()
    }

    fun isEnabled(): Boolean = enabled

    fun getAllowedPriorities(): Set<Int> = allowedPriorities

    /**
     * Needs no Context, unlike install, which builds its data source from one.
     */
    fun plantTrees() {
        PrivacyLogger.plant(createCrashTree())
        PrivacyLogger.plant(createReleaseTree())
    }

    fun install(context: Context) {
        val interactor = DebugLogsModule.provideLogsInteractor(context)
        PrivacyLogger.plant(createInteractorTree(interactor))
    }
}
