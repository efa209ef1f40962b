/*
 * Immutable pair of an SDK name and its initialization time as a Long.
 */
package ads.initializers

data class SdkInitializationsTime(
    val sdkName: String,
    val initTime: Long
)
