/*
 * Names two bid URL kinds, NURL and BURL, with no attached data.
 */
package ads.bidding9

enum class BidUrlType {
    NURL,

    BURL
}
