package deflate

import okio.ByteString
import okio.ByteString.Companion.decodeHex

// Trailer that a sync flush leaves at the end of deflated output.
object DeflateTrailer {
    /**
     * Five bytes; the compressor keeps the first and drops the last four.
     */
    val trailer: ByteString = "000000ffff".decodeHex()
}
