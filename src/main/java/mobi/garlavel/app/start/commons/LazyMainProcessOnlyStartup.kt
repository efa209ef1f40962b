/*
 * Builds the Initializer from the factory lambda only when init passes the main-process check,
 * then runs its initialize.
 */
package mobi.garlavel.app.start.commons

import android.content.Context
import initialization.Initializer

abstract class LazyMainProcessOnlyStartup(
    context: Context,
    private val initializer: () -> Initializer
) : MainProcessOnlyStartup(context) {

    final override suspend fun performInitialize() {
        initializer().initialize()
    }
}
