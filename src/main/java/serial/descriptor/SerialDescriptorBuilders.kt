package serial.descriptor

import app.duration.PrimitiveDescriptorFactory
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Creates a primitive descriptor with a given [name][SerialDescriptor.serialName].
 */
public fun createPrimitiveDescriptor(
    serialName: String,
    kind: ChatCoordinator
): SerialDescriptor {
    // A blank name fails require and throws IllegalArgumentException before the factory is called.
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    return PrimitiveDescriptorFactory.create(serialName, kind)
}

/**
 * Creates a [serial descriptor][StructureKind.ClassKind] with a given [name][SerialDescriptor.serialName].
 * [builderAction] can be used to populate additional elements.
 */
public fun createClassDescriptor(
    serialName: String,
    vararg typeParameters: SerialDescriptor,
    builderAction: DescriptorBuilder.() -> Unit
): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    val sdBuilder = DescriptorBuilder(serialName)
    // The builder must run before the element count is read, or the count would be zero.
    sdBuilder.builderAction()
    return DescriptorImpl(
        serialName,
        StructureKind.ClassKind,
        sdBuilder.elementNames.size,
        typeParameters.asList(),
        sdBuilder
    )
}

/**
 * Creates a serial descriptor of the given [kind] with given [name][SerialDescriptor.serialName].
 * [builder] can be used to populate additional elements.
 */
public fun createDescriptor(
    serialName: String,
    kind: SerialKind,
    vararg typeParameters: SerialDescriptor,
    builder: DescriptorBuilder.() -> Unit = {}
): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    // ClassKind is accepted only through createClassDescriptor. Here it throws
    // IllegalArgumentException.
    require(kind != StructureKind.ClassKind) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
    val sdBuilder = DescriptorBuilder(serialName)
    sdBuilder.builder()
    return DescriptorImpl(
        serialName,
        kind,
        sdBuilder.elementNames.size,
        typeParameters.asList(),
        sdBuilder
    )
}
