/*
 * An AdState value that records whether a fullscreen video ad is showing.
 */
package ads.banner.state

data class FullscreenVideoAdShowed(val showed: Boolean) : AdState()
