package ads.banner.state

/**
 * Ad state holding the native ad's last shown ad net, possibly null.
 */
data class NativeLastShownAdNet(val lastShownAdNet: String?) : AdState()
