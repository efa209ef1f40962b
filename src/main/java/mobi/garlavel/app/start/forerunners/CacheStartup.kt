/*
 * Initializes CacheManager at startup, in the main process only, through the base class check.
 */
package mobi.garlavel.app.start.forerunners

import android.content.Context
import cache.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup

class CacheStartup(private val context: Context) : MainProcessOnlyStartup(context) {

    override suspend fun performInitialize() {
        // Runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            CacheManager.initialize(context)
        }
    }
}
