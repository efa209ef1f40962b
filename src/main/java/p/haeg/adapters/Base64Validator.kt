package p.haeg.adapters

/** Tells Base64 text (standard alphabet, padded, line breaks allowed) from plain markup before it is decoded. */
object Base64Validator {
    private val base64 = Regex("^[A-Za-z0-9+/]*={0,2}$")

    fun isValid(text: String): Boolean {
        val compact = text.filterNot { it == '\n' || it == '\r' }
        return compact.isNotEmpty() && compact.length % 4 == 0 && base64.matches(compact)
    }
}
