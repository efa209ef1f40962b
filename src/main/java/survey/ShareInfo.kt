/*
 * Read-only description of a shareable item: its type, id and link.
 */
package survey

interface ShareInfo {
    val type: String
    val id: String
    val link: String
}
