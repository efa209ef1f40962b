/*
 * Three read-only string properties, key, value and label, that every implementer must supply.
 */
package ads3

interface TextConfig {
    val key: String

    val value: String

    val label: String
}
