/*
 * Implementations supply a non-null String key through getKey and decide its source.
 */
package app.menu2

interface KeyProvider {

    fun getKey(): String
}
