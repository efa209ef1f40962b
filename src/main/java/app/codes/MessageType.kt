/*
 * Pairs each message type with its string code and resolves codes back to types.
 */
package app.codes

enum class MessageType(private val code: String) {
    N1("1"), N4("4");

    fun getCode(): String {
        return code
    }

    companion object {
        // Unknown codes fall back to N4.
        fun fromCode(type: String): MessageType {
            // Scans the constants in declaration order, so the first one with a matching code
            // wins.
            return MessageType.values().firstOrNull { it.getCode() == type } ?: MessageType.N4
        }
    }
}
