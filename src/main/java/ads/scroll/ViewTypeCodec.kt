/*
 * Packs two renderer types into one view type by adding 10 to each and joining their decimal
 * digits, then unpacks them again.
 */
package ads.scroll

object ViewTypeCodec {

    private fun encodeRendererType(rendererType: Int): String {
        return (rendererType + 10).toString()
    }

    /**
     * Example: 3 and 5 give "13" + "15" = 1315, and decoding 1315 yields 13 - 10 and 15 - 10, that
     * is 3 and 5. Each input must stay within 0 to 89 to keep two digits.
     */
    fun encodeViewType(rendererType1: Int, rendererType2: Int): Int {
        return "${encodeRendererType(rendererType1)}${encodeRendererType(rendererType2)}".toInt()
    }

    fun isValidViewType(viewType: Int): Boolean {
        return kotlin.math.abs(viewType).toString().length == 4
    }

    fun decodeViewTypes(viewType: Int): Pair<Int, Int> {
        return viewType.toString().substring(0, 2).toInt() - 10 to
                viewType.toString().substring(2, 4).toInt() - 10
    }
}
