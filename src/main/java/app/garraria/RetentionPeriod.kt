/*
 * Four retention choices, from one hour up to unbounded, used by GarraRiaConfig.
 */
package app.garraria

enum class RetentionPeriod {
    ONE_HOUR,
    ONE_DAY,
    ONE_WEEK,
    FOREVER,
}
