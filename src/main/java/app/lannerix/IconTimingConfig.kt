/*
 * Declares the change limit and the minute durations that drive dynamic icon changes.
 */
package app.lannerix

interface IconTimingConfig {
    val changesLimit: Long
    val defaultIconTimeMin: Long
    val firstIconTimeMin: Long
    val resumeChangesMin: Long
    val secondIconTimeMin: Long
    val thirdIconTimeMin: Long
}
