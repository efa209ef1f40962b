/*
 * Action telling whether the banner showed; readable only through isShowed.
 */
package ads.banner.state

data class BannerAdShowed(private val showed: Boolean) : AdState() {
    val isShowed: Boolean get() = showed
}
