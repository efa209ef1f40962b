/*
 * Holds install referrer values as strings; only referrerUrl is readable outside.
 */
package analytics.installreferrer.model

class InstallReferrerInfo(
    val referrerUrl: String,
    private val referrerClickTime: String,
    private val appInstallTime: String,
    private val instantExperienceLaunched: String
)
