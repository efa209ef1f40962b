/*
 * Encodes the text once, at construction, into bytes using the charset from its content type, or
 * UTF-8 when the type names none. The content length is then the byte count.
 */
package app.http.content

import h40.encodeToByteArray
import x30.ContentType
import x30.ExtraDetails
import x30.charset

class TextContent(
    private val text: String,
    override val contentType: ContentType,
    private val status: ExtraDetails? = null
) : OutgoingContent.ByteArrayContent() {

    override val bytes: ByteArray

    init {
        val contentCharset = contentType.charset() ?: Charsets.UTF_8
        bytes = if (contentCharset == Charsets.UTF_8) {
            text.toByteArray()
        } else {
            contentCharset.newEncoder().encodeToByteArray(text, 0, text.length)
        }
    }

    /**
     * Counts bytes, not characters: in UTF-8 "é" is one character but two bytes, so a one-letter
     * text can report length 2.
     */
    override val contentLength: Long get() = bytes.size.toLong()

    override fun toString(): String {
        return "TextContent[$contentType] \"${text.take(30)}\""
    }
}
