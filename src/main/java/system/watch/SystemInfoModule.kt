/*
 * Start and stop contract that each metric watcher implements for SystemInfoWatcher.
 */
package system.watch

interface SystemInfoModule {
    fun stop()

    fun start()
}
