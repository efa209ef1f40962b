package co.milavia.bricks.ads

/**
 * The ad formats the bricks mediation serves; analytics and bid adapters tell placements apart by it.
 */
enum class AdType {
    BANNER,
    NATIVE,
    NATIVE_COMMENTS,
    INTERSTITIAL,
}
