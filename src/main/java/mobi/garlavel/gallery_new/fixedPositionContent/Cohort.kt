/*
 * Audience cohorts; their string values are matched against configured content entries.
 */
package mobi.garlavel.gallery_new.fixedPositionContent

enum class Cohort(val cohort: String) {
    ALL("all"),
    PREMIUM("premium"),
    NONPREMIUM("nonpremium")
}
