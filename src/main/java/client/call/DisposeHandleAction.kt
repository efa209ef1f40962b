/*
 * Disposes of the wrapped handle each time it is invoked, whatever cause is passed.
 */
package client.call

import kotlinx.coroutines.DisposableHandle

class DisposeHandleAction(private val handle: DisposableHandle) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
