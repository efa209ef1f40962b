/*
 * Holds a package's app, cache and data sizes, each defaulting to zero.
 */
package app.storage

data class PackageStats(
    val appSize: Long = 0,
    val cacheSize: Long = 0,
    val dataSize: Long = 0
)
