/*
 * Groups four AdObjectType values into one data class, compared by value.
 */
package p.haeg.adapters

data class ApplovinFullScreenRefIds(
    val obj: AdObjectType,
    val json: AdObjectType,
    val creativeId: AdObjectType,
    val tag: AdObjectType,
)
