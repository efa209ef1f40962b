/*
 * Pager adapter whose pages are ProfileTab values in the order they were added. getItem builds a
 * fresh fragment for the tab at a position. findItemPosition maps an existing fragment back to a
 * position by its class. The remaining helpers find live fragments by index in the base class's
 * fragments list and push layout params or a profile into them, reporting nothing or false when
 * the fragment is absent.
 */
package app.profile

import android.widget.FrameLayout
import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.mysmiles.MySmilesProfileFragment
import mobi.garlavel.profile.fragments.ProfileGridFragment
import mobi.garlavel.profile.guests.GuestsFragment
import mobi.garlavel.profile.myactivity.MyActivityFragment
import mobi.garlavel.profile.mycomments.MyCommentsFragment
import mobi.garlavel.profile.views.ViewedFragment
import mobi.garlavel.rest.content.User
import app.pager.BaseFragmentPagerAdapter

class ProfileTabsAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {
    /**
     * Keys always run from 0 to count-1 because addTab appends at the current size.
     */
    private val tabs = SparseArrayCompat<ProfileTab>()

    override fun getItem(position: Int): Fragment? {
        // An unknown position yields null instead of throwing.
        return when (tabs.get(position)) {
            ProfileTab.MEMES -> ProfileGridFragment()
            ProfileTab.ACTIVITY -> MyActivityFragment()
            ProfileTab.GUESTS -> GuestsFragment()
            ProfileTab.SMILES -> MySmilesProfileFragment()
            // SMILES and LIKES share one fragment class, so findItemPosition cannot tell them
            // apart.
            ProfileTab.LIKES -> MySmilesProfileFragment()
            ProfileTab.COMMENTS -> MyCommentsFragment()
            ProfileTab.VIEWED -> ViewedFragment()
            else -> null
        }
    }

    override fun findItemPosition(itemObject: Any): Int {
        val position = when {
            itemObject is ProfileGridFragment -> {
                getTabPosition(ProfileTab.MEMES)
            }
            itemObject is MyActivityFragment -> {
                getTabPosition(ProfileTab.ACTIVITY)
            }
            itemObject is GuestsFragment -> {
                getTabPosition(ProfileTab.GUESTS)
            }
            itemObject is MySmilesProfileFragment -> {
                // The SMILES position is preferred and LIKES is the fallback. For example, with
                // tabs MEMES and LIKES, SMILES gives -1, so the result is 1.
                getTabPosition(ProfileTab.SMILES).takeIf { it != -1 }
                    ?: getTabPosition(ProfileTab.LIKES)
            }
            itemObject is MyCommentsFragment -> {
                getTabPosition(ProfileTab.COMMENTS)
            }
            itemObject is ViewedFragment -> {
                getTabPosition(ProfileTab.VIEWED)
            }
            else -> -1
        }
        return position
    }

    public fun addTab(tab: ProfileTab) {
        // Duplicates are not rejected; getTabPosition then returns the first match.
        tabs.append(tabs.size(), tab)
        notifyDataSetChanged()
    }

    public fun getFragmentAt(index: Int): Fragment? {
        val list = fragments
        // Returns null for any index out of range, including -1 from getTabPosition.
        return list.getOrNull(index)
    }

    public fun getTabPosition(tab: ProfileTab): Int {
        // Returns -1 when the tab was never added.
        return tabs.indexOfValue(tab)
    }

    override fun getCount(): Int {
        return tabs.size()
    }

    public fun getTabAt(position: Int): ProfileTab? {
        return tabs.get(position)
    }

    public fun onPageSelected(pageIndex: Int) {
        (getFragmentAt(pageIndex) as? AbstractContentFragment<*, *, *>)?.refreshIfNeeded()
    }

    public fun setTabLayoutParams(tab: ProfileTab, layoutParams: FrameLayout.LayoutParams?) {
        // Does nothing when the params are null, the tab is absent, its fragment is not yet
        // created, or the fragment is not a ParamsAwareFragment.
        if (layoutParams != null) {
            val parent = getFragmentAt(getTabPosition(tab))
            if (parent != null) {
                val fragment = parent as? ParamsAwareFragment
                if (fragment != null) {
                    fragment.applyLayoutParams(layoutParams)
                }
            }
        }
    }

    public fun setTabProfile(tab: ProfileTab, profile: User): Boolean {
        // Returns false instead of failing when the tab is missing or its fragment is not a
        // ProfileUserFragment.
        val profileUserFragment = getFragmentAt(getTabPosition(tab)) as? ProfileUserFragment
        return if (profileUserFragment == null) {
            false
        } else {
            profileUserFragment.updateProfile(profile)
            true
        }
    }
}
