/*
 * Two update kinds are mapped from numeric codes 0 and 1. fromValue throws
 * IllegalArgumentException for any other code.
 */
package app.update

enum class AppUpdateType {
    FLEXIBLE,
    IMMEDIATE;

    companion object {
        fun fromValue(value: Long): AppUpdateType = when (value) {
            0L -> FLEXIBLE
            1L -> IMMEDIATE
            else -> throw IllegalArgumentException("Unknown update type: $value")
        }
    }
}
