/*
 * RxStartup.init installs an ErrorConsumer as the global RxJavaPlugins error handler. The test
 * then feeds that handler one ordinary exception and one AssertionError. Because the handler is
 * process-wide, tearDown resets the plugins so later tests start without it.
 */
package mobi.garlavel.app.start.forerunners

import app.core.ErrorConsumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Rx forerunner: undelivered Rx errors are logged, failed assertions still fail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RxStartupTest {

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun installsTheAppErrorHandlerInTheMainProcess() {
        runBlocking { RxStartup(RuntimeEnvironment.getApplication()).init() }
        val handler = RxJavaPlugins.getErrorHandler()
        assertTrue(handler is ErrorConsumer)
        // An ordinary exception is accepted without throwing, while an AssertionError comes back
        // out and is caught by runCatching.
        handler!!.accept(IllegalStateException("undelivered"))
        val thrown = runCatching { handler.accept(AssertionError("broken rule")) }.exceptionOrNull()
        assertTrue(thrown is AssertionError)
    }
}
