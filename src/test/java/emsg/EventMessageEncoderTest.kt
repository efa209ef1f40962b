/*
 * Round-trips an EventMessage through the app's EventMessageEncoder and media3's
 * EventMessageDecoder. An earlier encode on the same encoder checks that reuse leaves no trace.
 */
package emsg

import android.app.Application
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's emsg bytes read back through media3's own decoder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventMessageEncoderTest {
    private fun decode(bytes: ByteArray) = EventMessageDecoder().decode(ParsableByteArray(bytes))

    @Test
    fun aReusedEncoderGivesOnlyTheLastMessageAndMedia3ReadsItBack() {
        val encoder = EventMessageEncoder()
        // This first message is longer than the cue, so any of its bytes left in the output would
        // change the decoded result.
        encoder.encode(EventMessage("urn:scte:scte35:2013:bin", "1", 30_000, 7, byteArrayOf(9, 9, 9, 9)))
        val cue = EventMessage("https://aomedia.org/emsg/ID3", "ad-break", 15_000, 42, byteArrayOf(1, 2, 3))

        assertEquals(cue, decode(encoder.encode(cue)))
    }
}
