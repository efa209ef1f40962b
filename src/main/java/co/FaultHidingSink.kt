package co

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that never throws IOExceptions, even if the delegate does. Instead, it responds to
 * the first IOException by squelching all subsequent attempts to write.
 */
class FaultHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit,
) : ForwardingSink(delegate) {
    private var failed = false

    @Throws(EOFException::class)
    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        // Once failed, bytes are still consumed from source so the caller's buffer drains as if
        // written, but nothing reaches the delegate.
        if (failed) {
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            // Flush and close still reach the delegate after a failure, so onException may be
            // called more than once.
            failed = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
