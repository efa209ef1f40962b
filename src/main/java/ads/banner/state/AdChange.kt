/*
 * Sealed set of edits the store's reducer applies to the ad UI state; the two data classes carry a
 * nullable lastShowed string, and the objects carry no data.
 */
package ads.banner.state

sealed class AdChange  {
    object Loading: AdChange()
    object Idle: AdChange()
    data class BannerAdLastShowed(val lastShowed: String?): AdChange()
    object BannerShown: AdChange()

    object Reset: AdChange()
    object Dismissed: AdChange()

    object Refreshed: AdChange()
    object Cleared: AdChange()

    data class NativeAdLastShowed(val lastShowed: String?): AdChange()
    object Toggled: AdChange()


    object Closed: AdChange()
    object Stopped: AdChange()
    object Paused: AdChange()


    object Hidden: AdChange()
    object Clicked: AdChange()
    object Failed: AdChange()
}
