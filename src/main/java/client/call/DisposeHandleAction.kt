package client.call

class DisposeHandleAction(private val handle: p60.h1_2) : (Throwable?) -> Unit {
    /**
     * Ignores cause, so the handle is disposed on both success and failure.
     */
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
