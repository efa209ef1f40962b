/*
 * Startup step after AppInitStartup that starts watching the WebView data lock file.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import initialization.Initializer
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.webview.recovery.WebViewDataLockWatcher

class WebViewLockFileCleanerStartup(
    context: Context,
    init: () -> WebViewLockFileCleanerInit
) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies = listOf(
        AppInitStartup::class.java
    )

    class WebViewLockFileCleanerInit @Inject constructor(private val webViewLockFileCleaner: WebViewDataLockWatcher) : Initializer {
        override suspend fun performInit() {
            // performInit returns once the watcher is started and does not wait for any lock file
            // event.
            webViewLockFileCleaner.startLockFileWatcher()
        }
    }
}
