package model

/**
 * The size an Amazon display bid is requested for: a fixed width and height, or the network's
 * full-screen interstitial size.
 */
sealed class AdSize {

    data class Custom(val width: Int, val height: Int) : AdSize()

    object Interstitial : AdSize()
}
