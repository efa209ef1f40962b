/*
 * Models outgoing body content as a sealed hierarchy whose abstract variants supply bytes as a
 * read channel, a suspend write into a channel, a byte array, or nothing. Length and type default
 * to null and properties to ContentProperties.Empty unless a subclass overrides them.
 */
package app.http.content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import x30.ContentProperties
import x30.ContentType

sealed class OutgoingContent {
    /**
     * Null means the length is not known; TextContent overrides this with its encoded byte count.
     */
    open val contentLength: Long? get() = null
    open val contentType: ContentType? get() = null
    open val properties: ContentProperties get() = ContentProperties.Empty

    abstract class ReadChannelContent : OutgoingContent() {
        abstract val readChannel: ByteReadChannel
    }

    abstract class WriteChannelContent : OutgoingContent() {
        abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    abstract class ByteArrayContent : OutgoingContent() {
        abstract val bytes: ByteArray
    }

    abstract class NoContent : OutgoingContent()
}
