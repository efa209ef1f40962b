/*
 * Helpers returning fixed settings values: an enabled-flag map and an id pair.
 */
package ad.config

fun createEnabledParams(isEnabled: Boolean): Map<String, Any> = mapOf("is_enabled" to isEnabled)

fun createIdPair(): Pair<String, String> = "id" to "B"
