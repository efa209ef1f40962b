/*
 * Single-method callback, usable as a lambda, that handles a domains string, which may be null.
 */
package app.callbacks

fun interface DomainsHandler {
    fun handle(domains: String?)
}
