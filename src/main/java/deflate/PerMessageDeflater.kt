/*
 * Compresses each message as a raw deflate stream, sync-flushing so all of it is emitted. It then
 * trims the flush trailer down to one byte, or appends a zero byte if no trailer is found, and
 * writes the result back into the caller's buffer. The deflater and its output buffer persist
 * across calls, so messages share history unless noContextTakeover resets it.
 */
package deflate

import java.io.Closeable
import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

class PerMessageDeflater(
        private val noContextTakeover: Boolean
) : Closeable {
    private val inputBuffer = Buffer()
    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
    private val deflaterSink = DeflaterSink(inputBuffer, deflater)

    private fun Buffer.endsWith(suffix: ByteString): Boolean = rangeEquals(size - suffix.size, suffix)

    /**
     * Compresses the contents of [buffer] in place. After calling this method `buffer` will
     * contain a deflated message.
     */
    @Throws(IOException::class)
    fun compress(buffer: Buffer) {
        require(inputBuffer.size == 0L)

        if (noContextTakeover) deflater.reset()
        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        if (inputBuffer.endsWith(DeflateTrailer.trailer)) {
            // For example, 40 bytes ending in the trailer shrink to 40 minus the trailer length
            // plus one.
            val withoutTrailing = inputBuffer.size - DeflateTrailer.trailer.size + 1 // Leave one byte left
            inputBuffer.readAndWriteUnsafe().use {
                it.resizeBuffer(withoutTrailing)
            }
        } else {
            inputBuffer.writeByte(0x00)
        }
        buffer.write(inputBuffer, inputBuffer.size)
    }

    override fun close() {
        deflaterSink.close()
    }
}
