package client.call

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job as c2_2

class CancelJobAction(private val job: c2_2) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A null cause leaves job untouched; only non-null causes cancel it.
        cause ?: return
        val ce = CancellationException(cause.message)
        job.cancel(ce)
    }
}
