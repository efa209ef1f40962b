package client.call

import kotlinx.coroutines.DisposableHandle as h1_2

class DisposeHandleAction(private val handle: h1_2) : (Throwable?) -> Unit {
    /**
     * Ignores cause, so the handle is disposed on both success and failure.
     */
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
