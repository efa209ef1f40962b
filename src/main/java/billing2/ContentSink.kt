/*
 * Functional interface that accepts a string of content, so it can be a lambda.
 */
package billing2

fun interface ContentSink {

    fun accept(content: String)
}
