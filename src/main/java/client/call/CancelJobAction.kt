/*
 * Cancels the wrapped job with a CancellationException that carries the cause's message, and
 * ignores a null cause.
 */
package client.call

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class CancelJobAction(private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cause ?: return
        val ce = CancellationException(cause.message)
        job.cancel(ce)
    }
}
