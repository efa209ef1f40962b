/*
 * Carries one bid's price and its optional nurl and burl tracking addresses.
 */
package app.prebid2

class BidData(val price: Double?, val nurl: String?, val burl: String?)
