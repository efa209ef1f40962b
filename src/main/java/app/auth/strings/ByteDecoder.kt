package app.auth.strings

/**
 * Stands where the StringProvider* byte tables would be decoded. Hidden strings stay hidden in
 * this build: it decodes nothing and answers no bytes, so whatever needs them is refused.
 */
object ByteDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(vararg table: Int): ByteArray = ByteArray(0)
}
