/*
 * Serializes kotlin.time.Duration as an ISO-8601 duration string and parses it back, so 90 seconds
 * becomes "PT1M30S".
 */
package app.duration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

object DurationSerializer : KSerializer<Duration> {

    /**
     * Declared as a STRING primitive, so formats such as JSON write a plain quoted string.
     */
    @OptIn(ExperimentalTime::class)
    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    @OptIn(ExperimentalTime::class)
    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeString(value.toIsoString())
    }

    @OptIn(ExperimentalTime::class)
    override fun deserialize(decoder: Decoder): Duration {
        // A string that is not a valid ISO duration makes parseIsoString throw
        // IllegalArgumentException.
        return Duration.parseIsoString(decoder.decodeString())
    }
}
