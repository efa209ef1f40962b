/*
 * Checks that ViewPagerAuthNavigator.openPage moves a ViewPager to the position of an AuthPage,
 * read straight or mirrored depending on reverseScreens. Each test pager gets a bare adapter with
 * one plain view per AuthPage entry. That lets currentItem be set to any page index.
 */
package app.auth2

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewPagerAuthNavigatorTest {

    private fun pager() = ViewPager(RuntimeEnvironment.getApplication()).apply {
        adapter = object : PagerAdapter() {
            override fun getCount() = AuthPage.entries.size
            // instantiateItem returns the added view itself as the page key, so an identity check
            // is all the pager needs to match views to keys.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also(container::addView)
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                container.removeView(obj as View)
        }
    }

    @Test
    fun opensThePageAtItsPositionOrMirroredWhenScreensAreReversed() {
        val straight = pager()
        ViewPagerAuthNavigator(straight, reverseScreens = false).openPage(AuthPage.SIGN_UP)
        val reversed = pager()
        ViewPagerAuthNavigator(reversed, reverseScreens = true).openPage(AuthPage.LOG_IN)

        // Straight, SIGN_UP lands on index 1; reversed, LOG_IN also lands on 1. Both assertions
        // hold only while LOG_IN's mirrored position equals SIGN_UP's straight one.
        assertEquals(1, straight.currentItem)
        assertEquals(1, reversed.currentItem)
    }
}
