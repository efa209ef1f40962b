/*
 * Returns a copy of each vendor with every purpose value set to accepted or rejected, keeping the
 * purpose keys. The input list is not modified.
 */
package app.gdpr.text

import gdpr.vendors.AnalyticsVendor

fun List<AnalyticsVendor>.acceptAll(): List<AnalyticsVendor> = applyConsent(isAccepted = true)

private fun List<AnalyticsVendor>.applyConsent(isAccepted: Boolean): List<AnalyticsVendor> =
    map { vendor ->
        vendor.copy(purposes = vendor.purposes.mapValues { isAccepted })
    }

fun List<AnalyticsVendor>.rejectAll(): List<AnalyticsVendor> = applyConsent(isAccepted = false)
