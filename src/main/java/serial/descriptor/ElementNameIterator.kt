/*
 * Uses the same countdown as the descriptor iterator but yields element names. With elementsCount
 * 2, next returns the names at 0 then 1, after which hasNext is false.
 */
package serial.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ElementNameIterator(private val descriptor: SerialDescriptor) : Iterator<String> {
    private var remaining: Int = this.descriptor.elementsCount

    override fun next(): String {
        val nextString = descriptor.getElementName(this.descriptor.elementsCount - this.remaining--)
        return nextString
    }

    override fun hasNext(): Boolean {
        val isRemainingValuesLeft = this.remaining > 0
        return isRemainingValuesLeft
    }

}
