/*
 * Payload-free action; the store maps it to Loading, setting isBannerAdClicked.
 */
package ads.banner.state

object ScreenStarted : AdState()
