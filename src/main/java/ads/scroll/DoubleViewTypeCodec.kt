package ads.scroll

/**
 * Packs the view types of a pair of ads shown side by side into one adapter view type and back:
 * the first type in the high 16 bits, the second in the low ones (both are small, non-negative).
 * The placer negates the packed value so that it cannot meet a single ad's type.
 */
object DoubleViewTypeCodec {
    fun encodeViewType(primaryType: Int, secondaryType: Int): Int = (primaryType shl 16) or (secondaryType and 0xFFFF)

    fun decodeViewTypes(viewType: Int): Pair<Int, Int> = Pair(viewType ushr 16, viewType and 0xFFFF)
}
