/*
 * Decompresses raw-deflate messages by appending a four-byte int after the payload and reading
 * from the shared inflater until it has consumed all of that input. Inflater state carries over
 * between calls unless noContextTakeover resets it.
 */
package deflate

import java.io.Closeable
import java.io.IOException
import java.util.zip.Inflater
import okio.Buffer
import okio.InflaterSource

class PerMessageInflater(
        private val noContextTakeover: Boolean
) : Closeable {
    private val inputBuffer = Buffer()
    private val inflater = Inflater(true)
    private val inflaterSource = InflaterSource(inputBuffer, inflater)

    /**
     * Decompresses the contents of [buffer] in place. After calling this method `buffer` will
     * contain an inflated message.
     */
    @Throws(IOException::class)
    fun decompress(buffer: Buffer) {
        require(inputBuffer.size == 0L)

        if (noContextTakeover) inflater.reset()
        inputBuffer.writeAll(buffer)
        inputBuffer.writeInt(0xffff)

        // bytesRead is cumulative, so 100 bytes from earlier messages plus a 30-byte payload and
        // the 4 added bytes loop until it reaches 134; the reset above runs first because it
        // zeroes that count.
        val totalBytesToRead = inflater.bytesRead + inputBuffer.size
        do {
            inflaterSource.read(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesToRead)
    }

    override fun close() {
        inflaterSource.close()
    }
}
