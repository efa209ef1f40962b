/*
 * Supplies the three intro fragments to a pager in a fixed order, with each IntroPage entry
 * building its own fragment and naming its class.
 */
package ui.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mobi.garlavel.map.intro.IntroFragment1
import mobi.garlavel.map.intro.IntroFragment2
import mobi.garlavel.map.intro.IntroFragment3
import pager.PagerAdapterBase

class IntroPagerAdapter(fragmentManager: FragmentManager) : PagerAdapterBase(fragmentManager) {
    private val pages = listOf(
        IntroPage.MEMES,
        IntroPage.PEOPLE,
        IntroPage.ANONYMOUS
    )

    /**
     * A new fragment is created on every call.
     */
    override fun getItem(position: Int) = pages[position].createFragment()

    /**
     * Maps a fragment back to its page by exact class, returning -1 for any fragment whose class
     * is not listed.
     */
    override fun getPositionOfItem(item: Any): Int = pages.indexOfFirst { it.getFragmentClass() == item.javaClass }

    override fun getCount(): Int = pages.size

    /**
     * Each constant pairs a fragment class with a factory, and getPositionOfItem relies on the two
     * matching.
     */
    enum class IntroPage(private val fragmentClass: Class<out Fragment>) {
        MEMES(IntroFragment1::class.java) {
            override fun createFragment() = IntroFragment1()
        },
        PEOPLE(IntroFragment2::class.java) {
            override fun createFragment() = IntroFragment2()
        },
        ANONYMOUS(IntroFragment3::class.java) {
            override fun createFragment() = IntroFragment3()
        };

        abstract fun createFragment(): Fragment

        fun getFragmentClass() = fragmentClass
    }
}
