/*
 * Exposes a single URL string to code that needs a configured address.
 */
package app.dependencies

interface UrlProvider {
    val url: String
}
