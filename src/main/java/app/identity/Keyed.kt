/*
 * Contract for objects that expose a string key.
 */
package app.identity

interface Keyed {
    val key: String
}
