/*
 * Wraps a caller-supplied ExecutorService in a new ManagedExecutor through one static factory
 * method.
 */
package executor

import java.util.concurrent.ExecutorService

internal object ExecutorFactory {
    @JvmStatic
    fun create(executorService: ExecutorService): ManagedExecutor {
        return ManagedExecutor(executorService)
    }
}
