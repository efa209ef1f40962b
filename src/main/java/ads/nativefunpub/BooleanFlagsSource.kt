/*
 * Gives a map of boolean flags keyed by name.
 */
package ads.nativefunpub

interface BooleanFlagsSource {
    val flags: Map<String, Boolean>
}
