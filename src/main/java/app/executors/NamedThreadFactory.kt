/*
 * Creates threads named "name #1", "name #2" and so on. Their run method catches any Throwable
 * from the task and logs it through PrivacyLogger, so the error does not reach the thread's
 * uncaught-exception handler. AppExecutors uses this for the Glide pools.
 */
package app.executors

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import logging.PrivacyLogger

class NamedThreadFactory(private val name: String) : ThreadFactory {
    private val counter = AtomicInteger(1)

    private class LoggingThread(runnable: Runnable, name: String) : Thread(runnable, name) {
        override fun run() {
            try {
                super.run()
            } catch (throwable: Throwable) {
                PrivacyLogger.logException(throwable, "Glide error")
            }
        }
    }

    override fun newThread(r: Runnable): Thread {
        return LoggingThread(r, "$name #${counter.getAndIncrement()}")
    }
}
