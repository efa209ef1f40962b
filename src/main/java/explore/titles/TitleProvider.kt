/*
 * Supplies a screen title, which may be null when there is none.
 */
package explore.titles

interface TitleProvider {
    val title: String?
}
