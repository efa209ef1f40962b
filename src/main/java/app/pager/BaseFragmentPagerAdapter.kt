package app.pager

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over fragment pages that keeps the pages it has made by position, so a screen can reach
 * a live page ([fragments]) and say where a page stands after its tabs changed
 * ([findItemPosition]). Pages are added to and detached from [fragmentManager] as the pager asks,
 * under a tag per pager and position, so a page the manager restored can be taken up again.
 */
abstract class BaseFragmentPagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {

    private val pages = ArrayList<Fragment?>()

    private var transaction: FragmentTransaction? = null

    private var restoreMode = false

    /** The pages made so far by position (detached ones included); null where none was made. */
    val fragments: List<Fragment?>
        get() = pages

    /**
     * Whether pages the fragment manager restored are taken up (true, after the screen was
     * recreated) or replaced by new ones.
     */
    fun setRestoreMode(restore: Boolean) {
        restoreMode = restore
    }

    /** Makes the page for [position]. */
    abstract fun getItem(position: Int): Fragment?

    /** Where the page [item] stands now, -1 when it has no place any more. */
    abstract fun findItemPosition(item: Any): Int

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val transaction = currentTransaction()
        val tag = "android:switcher:${container.id}:$position"
        val existing = fragmentManager.findFragmentByTag(tag)
        val fragment: Fragment
        if (existing != null && (restoreMode || existing === pages.getOrNull(position))) {
            fragment = existing
            transaction.attach(fragment)
        } else {
            existing?.let { transaction.remove(it) }
            fragment = checkNotNull(getItem(position)) { "No page at position $position" }
            transaction.add(container.id, fragment, tag)
        }
        while (pages.size <= position) {
            pages.add(null)
        }
        pages[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        currentTransaction().detach(item as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Fragment).view === view

    override fun getItemPosition(item: Any): Int {
        val position = findItemPosition(item)
        return if (position < 0) POSITION_NONE else position
    }

    private fun currentTransaction(): FragmentTransaction =
        transaction ?: fragmentManager.beginTransaction().also { transaction = it }
}
