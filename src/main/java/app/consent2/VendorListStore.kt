/*
 * Holds a mutable list of analytics vendors that implementations read and replace as a whole.
 */
package app.consent2

import gdpr.vendors.AnalyticsVendor

interface VendorListStore {

    var vendors: List<AnalyticsVendor>
}
