/*
 * Builds a resumed fragment host, a two-page ViewPager and a FragmentTabWidget holding two
 * ProfileTabViews, then checks that the tab row and the pager stay in step. setupWithViewPager
 * links them with a listener and a starting index of 0, so tab 0 is active before any tap. A tap
 * on the second tab moves the pager, setting the pager back moves the selection, and the listener
 * records each change in order.
 */
package app.profile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.briroto.x.R
import mobi.garlavel.view.FragmentTabWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile's tab row follows its pager both ways and shows the picked tab as the active one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileTabViewTest {

    /**
     * FragmentPagerAdapter and its constructor are deprecated in androidx, and the suppression
     * only quiets that warning here.
     */
    @Suppress("DEPRECATION")
    @Test
    fun tappingATabTurnsThePagerAndSwipingPicksTheTab() {
        // setup() drives the activity to resumed, so its supportFragmentManager can take the
        // pager's fragments.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The pager needs an id of its own because FragmentPagerAdapter tags the fragments it adds
        // with the container's id.
        val pager = ViewPager(host).apply { id = View.generateViewId() }
        host.setContentView(pager)
        pager.adapter = object : FragmentPagerAdapter(host.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int) = Fragment()
        }
        val tabs = FragmentTabWidget(host)
        val memes = ProfileTabView(R.layout.profile_tab_layout, "Memes", null, null)
        val activity = ProfileTabView(R.layout.profile_tab_layout, "Activity", null, null)
        tabs.addTab(memes)
        tabs.addTab(activity)
        val changes = ArrayList<Int>()
        tabs.setupWithViewPager(pager, object : FragmentTabWidget.TabSelectionListener {
            override fun onTabChanged(position: Int) { changes.add(position) }
            override fun onTabReselected(position: Int) {}
        }, 0)
        assertEquals("Memes", tabs.getChildAt(0).findViewById<TextView>(R.id.tabText).text.toString())
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById<View>(R.id.activeTabLayout).visibility)

        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(1, tabs.getSelectedIndex())

        pager.currentItem = 0
        assertEquals(0, tabs.getSelectedIndex())
        // changes holds 1 from the tap and then 0 from the pager, so selecting index 0 at setup
        // added nothing to it.
        assertEquals(listOf(1, 0), changes)
    }
}
