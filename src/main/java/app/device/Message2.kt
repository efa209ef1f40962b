package app.device

/**
 * Why a request of the measurement SDK failed, handed to [TouchCallback.onInputEvent]; its text
 * becomes the message of the failure status that reaches the app.
 */
sealed class Message2 {

    /** A reply that could not be read; [name] says what was expected. */
    class NamedMessage(val name: String) : Message2() {
        override fun toString(): String = name
    }

    /** The server answered with an error: the HTTP [code] (-1 when none came) and its message. */
    class CodedMessage(val code: Int, val message: String?) : Message2() {
        override fun toString(): String = "$code $message"
    }

    /** A failure described in plain text before or outside a request. */
    class TextMessage(val text: String) : Message2() {
        override fun toString(): String = text
    }
}
