package files

import java.io.IOException
import java.io.OutputStream

/** Writes a file's bytes into the stream a [FilesManipulator] opened for it. */
fun interface StreamWriter {
    @Throws(IOException::class)
    fun write(outputStream: OutputStream)
}
