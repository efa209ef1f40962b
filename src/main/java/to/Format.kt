package to

/**
 * An OpenRTB ad size (width x height in dp) that an impression accepts; [isCentered] is 1 when the
 * creative is centred in a larger slot.
 */
class Format @JvmOverloads constructor(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val isCentered: Byte = 0,
) {
    companion object {
        @JvmField
        val BANNER = Format(320, 50)

        @JvmField
        val COMPACT = Format(300, 50)

        @JvmField
        val STANDARD = Format(300, 250)
    }
}
