/*
 * Waits for every database that DatabasesProvider returns, on the IO dispatcher and in the main
 * process only, and reports each failed Result as a soft assertion.
 */
package mobi.garlavel.app.start.forerunners

import android.content.Context
import app.database.DatabasesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.logging.SoftAssertions
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup

class DatabaseStartup(private val context: Context) : MainProcessOnlyStartup(context) {

    override val priority: Int = 2

    override suspend fun performInitialize() {
        withContext(Dispatchers.IO) {
            DatabasesProvider
                .getDatabases(context)
                .awaitAll()
                .filter { it.isFailure }
                .forEach { SoftAssertions.failWithException(it.exceptionOrNull()) }
        }
    }
}
