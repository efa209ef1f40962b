/*
 * Switches a ViewPager to an auth page with a smooth scroll, using the same reversed or natural
 * order as AuthPagerAdapter. For that reason, both must be given the same reverseScreens value.
 */
package app.auth2

import androidx.viewpager.widget.ViewPager
import authrouting.AuthNavigator

class ViewPagerAuthNavigator(
    private val viewPager: ViewPager,
    private val reverseScreens: Boolean
) : AuthNavigator {

    override fun openPage(item: AuthPage) {
        viewPager.setCurrentItem(positionOf(item), true)
    }

    private fun positionOf(item: AuthPage) = if (reverseScreens) {
        item.reversedOrdinal()
    } else {
        item.ordinal
    }
}
