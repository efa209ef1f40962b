/*
 * An immutable descriptor built from a DescriptorBuilder. The constructor copies the builder's
 * names, descriptors, annotations and optional flags into arrays indexed by element position, so
 * each per-index getter is a plain array read and a name lookup is one map hit. Equality compares
 * the serial name, type parameters, element count, and each element descriptor's serial name and
 * kind. The hash code is computed once, on first use, from the descriptor and its type parameters.
 */
package serial.descriptor

import app.duration.CachedNames
import app.duration.DescriptorArrays
import app.duration.DescriptorHelpers
import kotlinx.serialization.descriptors.SerialDescriptor

internal class DescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, CachedNames {

    /**
     * A set copy of the names, exposed as serialNames. Duplicate names collapse here, while the
     * array below keeps every position.
     */
    private val elementNames: Set<String> = builder.elementNames.toHashSet()
    override val serialNames: Set<String> get() = elementNames

    private val elementNameArray: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = DescriptorArrays.toArray(builder.elementDescriptors)
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()
    override val annotations: List<Annotation> = builder.annotations

    /**
     * Maps each name to its position; if a name repeats, the last position wins.
     */
    private val elementIndices: Map<String, Int> = elementNameArray.withIndex().associateBy({ it.value }, { it.index })

    private val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorArrays.toArray(typeParameters)

    /**
     * Unknown names return -3 instead of throwing.
     */
    override fun getElementIndex(name: String): Int {
        val index = elementIndices.getOrElse(name, { -3 })
        return index
    }

    /**
     * An index outside 0 until the array size throws ArrayIndexOutOfBoundsException, as in the
     * getters below.
     */
    override fun getElementName(index: Int) : String {
        val elementName = elementNameArray[index]
        return elementName
    }

    override fun getElementDescriptor(index: Int) : SerialDescriptor {
        val elementDescriptor = elementDescriptors[index]
        return elementDescriptor
    }

    override fun getElementAnnotations(index: Int) : List<Annotation> {
        val elementAnnotations = elementAnnotations[index]
        return elementAnnotations
    }

    override fun isElementOptional(index: Int): Boolean {
        val elementOptional = elementOptional[index]
        return elementOptional
    }

    override fun equals(other: Any?) : Boolean {
        val result: Boolean
        if (this === other) {
            result = true
        } else {
            if (other !is DescriptorImpl) {
                result = false
            } else if (this.serialName != other.serialName) {
                result = false
            } else if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) {
                result = false
            } else if (this.elementsCount != other.elementsCount) {
                result = false
            } else {
                result = true
                var index = 0
                val count = this.elementsCount

                // Element names, annotations and optional flags are not compared, so descriptors
                // that differ only in those are equal.
                while(index < count) {
                    if (this.getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) {
                        return false
                    }

                    if (this.getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) {
                        return false
                    }

                    ++index
                }
            }
        }

        return result
    }

    /**
     * Lazy, so the hash is computed at most once per instance, on the first hashCode call; lazy's
     * default mode is synchronized.
     */
    private val cachedHashCode by lazy { computeHashCode(this) }

    override fun hashCode(): Int {
        val hashCode = hashCodeValue()
        val hashCode2 = hashCode
        return hashCode2
    }

    override fun toString(): String {
        val stringOf = DescriptorHelpers.stringOf(this)
        val descriptorString = stringOf
        return descriptorString
    }

    private fun hashCodeValue(): Int {
        val hashCodeValue = cachedHashCode
        val hashCodeInt = hashCodeValue
        return hashCodeInt
    }

    companion object {
        /**
         * Lives in the companion yet still reads the private typeParameterDescriptors of the given
         * instance.
         */
        private fun computeHashCode(descriptor: DescriptorImpl): Int {
            val hashCodeOf = DescriptorHelpers.hashCodeOf(descriptor, descriptor.typeParameterDescriptors)
            val hashCodeInt = hashCodeOf
            return hashCodeInt
        }
    }

}
