package app.io.decoder

import app.reader.FileUtils
import java.io.File

/**
 * A [CacheOptions.Processor] decoding [ByteArray] from given [File].
 *
 * Read full content of file, and pass it as [ByteArray] to [decodeBytes].
 */
abstract class ByteArrayFileDecoder<R> : CacheOptions.Processor<R> {

    @Throws(Exception::class)
    override fun process(file: File): R {
        // The whole file is read into memory.
        val bytes = FileUtils.read(file)
        // Offset 0 and the full size let subclasses decode the entire content.
        return decodeBytes(bytes, 0, bytes.size)
    }

    @Throws(Exception::class)
    abstract fun decodeBytes(data: ByteArray?, offset: Int, length: Int): R
}
