package serial.descriptor

import kotlinx.serialization.descriptors.SerialDescriptor

/** Represents element descriptors within the given object */
public val SerialDescriptor.elementDescriptors: Iterable<SerialDescriptor>
    get() {
        // Each call to iterator() starts a fresh pass, so the Iterable can be traversed any number
        // of times.
        return object : Iterable<SerialDescriptor> {
            override fun iterator(): Iterator<SerialDescriptor> {
                return ElementDescriptorIterator(this@elementDescriptors)
            }
        }
    }

/** Represents element names within the given object */
public val SerialDescriptor.elementNames: Iterable<String>
    get() {
        // Each iterator() call starts again from element 0.
        return object : Iterable<String> {
            override fun iterator(): Iterator<String> {
                return ElementNameIterator(this@elementNames)
            }
        }
    }
