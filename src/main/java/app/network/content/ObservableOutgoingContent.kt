/*
 * Wraps outgoing content so its body is always read through a ByteReadChannel. Each delegate
 * subtype is turned into a channel once, and d() passes that channel, a() and the two-Long
 * listener to the a extension; the other getters forward to the delegate.
 */
package app.network.content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import p60.v1_2
import v30.a
import app.http.content.b_2
import kotlin.coroutines.CoroutineContext

class ObservableOutgoingContent(
    private val delegate: b_2,
    private val callContext: CoroutineContext,
    private val listener: suspend (Long, Long) -> Unit,
) : b_2.c_2() {
    /**
     * Built in the initializer, so for the writer case the coroutine in callContext is launched
     * when the object is created, not when d() is called.
     */
    private val content: ByteReadChannel = when (delegate) {
        is b_2.b_3 -> ByteReadChannel.Empty
        is b_2.c_2 -> delegate.d()
        is b_2.d_2 -> v1_2.b.writer(callContext, true) {
            delegate.d(channel)
        }.channel

        is b_2.a_2 -> ByteReadChannel(delegate.d())
    }

    override fun a(): Long? = delegate.a()
    override fun b(): x30.b_2? = delegate.b()
    override fun c(): x30.j_2 = delegate.c()

    override fun d(): ByteReadChannel = content.a(callContext, a(), listener)
}
