/*
 * Function value that accepts any argument, including null, and does nothing.
 */
package chat.ui

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }

}
