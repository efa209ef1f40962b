package gallery.tabs

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.features.profile.SubscriptionBadgeState
import app.gif.DateFormatter
import co.briroto.x.R

/**
 * The vertical-feed toolbar (toolbar_abpv) that AbpvNdToolbarController drives: the gallery tabs,
 * plus the featured counter, the offer feed's name on the subscriptions tab and the premium title.
 */
class ToolbarController2(
    view: View,
    featuredClicks: () -> Unit,
    collectiveClicks: () -> Unit,
    subsClicks: () -> Unit,
) : GalleryTabsHolder(view, featuredClicks, collectiveClicks, subsClicks) {
    private val subsButton by lazyView<TextView>(R.id.subsButton)
    private val unreadCounter by lazyView<TextView>(R.id.unreadContentCounter)
    private val premiumTitle = PremiumTitleHolder(view)
    private var isLimitEnabled = false

    /** The subscriptions tab opens the offer feed when there is one, so it carries that feed's name. */
    fun setOfferFeedName(name: String) {
        subsButton.text = name
    }

    fun setFragment(fragment: Fragment) = selectFragment(fragment)

    /**
     * With the limit on the count is not shown, as FeaturedTabHolder hides it for dots. resetOnDayChange
     * (the counter experiment's variant C) is not read: the variants exclude each other, so with it on
     * the count is the server's, and the view count's new-day restart is ViewCountLimiter's own.
     */
    fun setFeaturedCounter(count: Int, isLimitEnabled: Boolean, resetOnDayChange: Boolean) {
        this.isLimitEnabled = isLimitEnabled
        refreshFeaturedCounter(count, resetOnDayChange)
    }

    fun refreshFeaturedCounter(count: Int, resetOnDayChange: Boolean) {
        unreadCounter.text = DateFormatter.formatCount(count)
        unreadCounter.isVisible = count > 0 && !isLimitEnabled
    }

    fun setMainEntryTitle(submenuClickListener: () -> Unit, state: SubscriptionBadgeState) =
        premiumTitle.bindTitleStatus(submenuClickListener, state)

    override fun unbind() {
        premiumTitle.unbind()
        super.unbind()
    }
}
