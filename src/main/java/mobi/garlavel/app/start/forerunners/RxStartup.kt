/*
 * Starts RxJava schedulers and installs a global error handler, concurrently, during main-process
 * startup.
 */
package mobi.garlavel.app.start.forerunners

import android.content.Context
import app.core.ErrorConsumer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

internal class RxStartup(context: Context) : MainProcessOnlyStartup(context) {

    override suspend fun performInitialize() {
        coroutineScope {
            launch { Schedulers.start() }
            // The global handler receives errors RxJava cannot deliver to a subscriber, such as
            // those raised after disposal.
            launch { RxJavaPlugins.setErrorHandler(ErrorConsumer()) }
        }
    }
}
