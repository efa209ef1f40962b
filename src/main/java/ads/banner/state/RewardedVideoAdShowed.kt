package ads.banner.state

/**
 * Ad state holding whether a rewarded video ad has been shown.
 */
data class RewardedVideoAdShowed(val showed: Boolean) : AdState()
