/*
 * Writes a value as a single zip entry named "Entry" at compression level 7, and reads a value
 * back from the first entry. Both directions go through h0_2 with the shared json value.
 */
package app.state3

import c70.c_2
import c70.o_2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.h0_2

public fun <T> ByteArray.decodeFromZip(strategy: c_2<T>): T =
    ZipInputStream(ByteArrayInputStream(this)).use { zis ->
        zis.nextEntry
        BufferedInputStream(zis, DEFAULT_BUFFER_SIZE).use { buffer ->
            h0_2.a(json, strategy, buffer)
        }
    }

public fun <T> T.encodeToZip(
    strategy: o_2<T>
): ByteArray {
    val byteArrayStream = ByteArrayOutputStream()
    ZipOutputStream(byteArrayStream).use { zos ->
        zos.setLevel(7)
        zos.putNextEntry(ZipEntry("Entry"))
        BufferedOutputStream(zos, DEFAULT_BUFFER_SIZE).use { bos ->
            h0_2.b(json, strategy, this, bos)
        }
    }
    return byteArrayStream.toByteArray()
}
