/*
 * Wraps ReadState to hand out the next unread element index of a descriptor and to mark indices as
 * read.
 */
package serialization.decoder

import app.duration.ReadState
import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorReader(
    descriptor: SerialDescriptor
) {

    private val decoder = ReadState(descriptor, ::readIfAbsent)

    private var lastResult: Boolean = false

    // Called by ReadState for an unread element; the result is kept for wasLastReadAbsent()
    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // True only for a non-optional element whose element descriptor's b() is true. The result
        // is stored either way.
        return (!descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).b())
            .also { lastResult = it }
    }

    fun nextUnreadIndex(): Int = decoder.nextUnreadIndex()

    fun wasLastReadAbsent() = lastResult

    fun mark(index: Int) {
        decoder.mark(index)
    }
}
