/*
 * Maps an Android Rect through the int array serializer and reuses its descriptor, so the saved
 * form is a plain list of four ints.
 */
package serialization

import android.graphics.Rect
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Lets saved crop state keep a [Rect]: stored as [left, top, right, bottom]. */
object RectSerializer : KSerializer<Rect> {
    private val delegate = IntArraySerializer()

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Rect) =
        encoder.encodeSerializableValue(delegate, intArrayOf(value.left, value.top, value.right, value.bottom))

    /**
     * Reads the four ints back in the order serialize wrote them. An array shorter than four
     * throws an index error.
     */
    override fun deserialize(decoder: Decoder): Rect =
        decoder.decodeSerializableValue(delegate).let { Rect(it[0], it[1], it[2], it[3]) }
}
