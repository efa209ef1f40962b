/*
 * Holds a title and subtitle pair of read-only strings.
 */
package app.analytics3

interface PaywallStrings {
    val title: String
    val subtitle: String
}
