package ads.banner.state

/**
 * Ad state holding whether a native ad has been shown.
 */
data class NativeAdShowed(val showed: Boolean) : AdState()
