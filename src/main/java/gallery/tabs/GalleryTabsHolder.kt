/*
 * Shows a three-tab bar for featured, collective and subscriptions, with one selector underline
 * per tab. The constructor sets the tab labels and wires each button to its callback once.
 * selectFragment then shows the selector of the tab matching the fragment's type.
 */
package gallery.tabs

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import co.briroto.x.R
import menu.MenuItem2
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.profile.ProfileStubFragment
import ui.view.base.ViewHolderBase

open class GalleryTabsHolder(
    view: View,
    featuredClicks: () -> Unit,
    collectiveClicks: () -> Unit,
    subsClicks: () -> Unit,
) : ViewHolderBase(view) {
    private val featuredButton by lazyView<TextView>(R.id.featuredButton)
    private val collectiveButton by lazyView<TextView>(R.id.collectiveButton)
    private val subsButton by lazyView<TextView>(R.id.subsButton)
    private val featuredSelector by lazyView<View>(R.id.featuredButtonSelector)
    private val collectiveSelector by lazyView<View>(R.id.collectiveButtonSelector)
    private val subsSelector by lazyView<View>(R.id.subsButtonSelector)

    /**
     * Runs once per holder, so the callbacks passed to the constructor stay attached for its whole
     * life.
     */
    init {
        featuredButton.text = getString2(MenuItem2.FEATURED.stringRes)
        collectiveButton.text = getString2(MenuItem2.COLLECTIVE.stringRes)
        subsButton.text = getString2(MenuItem2.SUBSCRIPTIONS.stringRes)
        featuredButton.setOnClickListener { featuredClicks.invoke() }
        collectiveButton.setOnClickListener { collectiveClicks.invoke() }
        subsButton.setOnClickListener { subsClicks.invoke() }
    }

    /**
     * Exactly one selector becomes visible for a matched type, and the profile stub shares the
     * subscriptions tab. Any other fragment type leaves the selectors as they were.
     */
    protected open fun updateTabSelectors(fragment: Fragment) {
        when {
            fragment is NewFeaturedFragment -> {
                featuredSelector.isVisible = true
                collectiveSelector.isVisible = false
                subsSelector.isVisible = false
            }
            fragment is NewCollectiveFragment -> {
                featuredSelector.isVisible = false
                collectiveSelector.isVisible = true
                subsSelector.isVisible = false
            }
            fragment is NewSubscriptionsFragment || fragment is ProfileStubFragment -> {
                featuredSelector.isVisible = false
                collectiveSelector.isVisible = false
                subsSelector.isVisible = true
            }
        }
    }

    fun setCollectiveHidden(flag: Boolean) {
        // The button becomes GONE, so it also gives up its layout space rather than just turning
        // invisible.
        collectiveButton.isGone = flag
    }

    /**
     * Delegates to the open updateTabSelectors, so a subclass can change the selection look
     * through that method.
     */
    fun selectFragment(fragment: Fragment) {
        updateTabSelectors(fragment)
    }
}
