package mobi.garlavel.app.start.forerunners

import android.content.Context
import app.core.ErrorConsumer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import plugins.RxPlugins
import schedulers.Schedulers

internal class RxStartup(context: Context) : MainProcessOnlyStartup(context) {

    override suspend fun performInitialize() {
        // Returns only after scheduler warm-up and error handler registration both complete;
        // either failing cancels the other.
        coroutineScope {
            launch { Schedulers.warmUp() }
            launch { RxPlugins.setErrorHandler(ErrorConsumer()) }
        }
    }
}
