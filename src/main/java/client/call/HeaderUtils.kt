/*
 * Merges the request headers and the content headers, then passes each name/value pair to a
 * callback. After that it adds a default user agent if none is set. It then sends the content type
 * and length once each, taken first from the content, then from its headers, then from the request
 * headers.
 */
package client.call

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import x30.n_2
import z30.r_2

val contentHeaderNames: Set<String> = setOf(
    n_2.a.k(),
    n_2.a.m(),
    n_2.a.q(),
    n_2.a.n(),
    n_2.a.p()
)

private val userAgent = "Ktor client"

/**
 * Throws NullPointerException when the current coroutine context has no CallContext element.
 */
suspend fun callContext(): CoroutineContext = coroutineContext[CallContext]!!.callContext

private fun shouldSendUserAgent(): Boolean = !r_2.a.a()

fun appendHeaders(
    requestHeaders: x30.j_2,
    content: y30.b_2,
    block: (String, String) -> Unit
) {
    v30.e_2.a {
        this@a.d(requestHeaders)
        this@a.d(content.c())
    }.c { key, values ->
        if (key == n_2.a.g() || key == n_2.a.i()) return@c
        if (key !in contentHeaderNames) {
            // Values for n_2.a.j() are joined with "; " and all others with ","; for example, [a,
            // b] becomes "a,b".
            val value = if (key == n_2.a.j()) {
                values.joinToString("; ")
            } else {
                values.joinToString(",")
            }
            block(key, value)
        } else {
            // Names in contentHeaderNames are sent once per value instead of joined.
            values.forEach { value -> block(key, value) }
        }
    }

    // The default agent is added only when neither header set has that name.
    if (requestHeaders[n_2.a.w()] == null && content.c()[n_2.a.w()] == null) {
        if (shouldSendUserAgent()) {
            block(n_2.a.w(), userAgent)
        }
    }
    val contentType = content.b()?.toString()
        ?: content.c()[n_2.a.i()]
        ?: requestHeaders[n_2.a.i()]

    val contentLength = content.a()?.toString()
        ?: content.c()[n_2.a.g()]
        ?: requestHeaders[n_2.a.g()]

    contentType?.let { block(n_2.a.i(), it) }
    contentLength?.let { block(n_2.a.g(), it) }
}
