/*
 * Lists six networks; ordinals follow declaration order, SMAATO being zero.
 */
package bidding.keywords

enum class BrareRoNetwork {
    SMAATO,
    APPODEAL,
    AMAZON,
    PREBID,
    NIMBUS,
    GRAVITE
}
