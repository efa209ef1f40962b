/*
 * Iterates a descriptor's element descriptors in index order. next reads index elementsCount minus
 * remaining and then decrements remaining, so three elements yield 0, 1, 2. hasNext turns false
 * once remaining reaches zero.
 */
package serial.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ElementDescriptorIterator(private val descriptor: SerialDescriptor) : Iterator<SerialDescriptor> {
    private var remaining: Int = this.descriptor.elementsCount

    override fun next(): SerialDescriptor {
        val nextSerialDescriptor = descriptor.getElementDescriptor(this.descriptor.elementsCount - this.remaining--)
        return nextSerialDescriptor
    }

    override fun hasNext(): Boolean {
        val isRemainingValuesLeft = this.remaining > 0
        return isRemainingValuesLeft
    }

}
