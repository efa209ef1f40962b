/*
 * Drives a gallery tab bar of featured and collective buttons, an unread counter and an optional
 * game-center block, with every view looked up lazily from the holder's root view on first use.
 * Callers subscribe to the Rx click streams, toggle the collective button and call setActiveTab
 * whenever the shown fragment changes. setActiveTab resets both backgrounds before recoloring and
 * highlighting the tab that matches the fragment's type. The game-center views may be absent from
 * the layout, so their setup is skipped through null-safe calls, and unbind clears the listener
 * set by bindGameCenter.
 */
package gallery.tabs

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.gif.DateFormatter
import app.util2.lazyNone
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase
import views.ViewUtils

open class FeaturedTabHolder(view: View) : ViewHolderBase(view) {
    private val featuredButton by lazyNone { view.findFeaturedButton() }
    private val collectiveButton by lazyNone { view.findCollectiveButton() }
    private val unreadCounter by lazyNone { view.findUnreadCounter() }
    protected val featuredTitle by lazyNone { view.findFeaturedTitle() }
    private val collectiveButtonView by lazyNone { view.findCollectiveButtonView() }
    private val activeTextColor by lazyNone { view.findActiveColor() }
    private val inactiveTextColor by lazyNone { view.findInactiveColor() }
    /**
     * The cast to a nullable type lets a layout without the game-center views load, so these three
     * fields can be null.
     */
    private val gameCenterImage by lazyNone { view.findGameCenterImage() }
    private val gameCenterText by lazyNone { view.findGameCenterText() }
    private val gameCenterContainer by lazyNone { view.findGameCenterContainer() }

    private fun View.findFeaturedButton() = findViewById<View>(R.id.featuredButton)
    private fun View.findCollectiveButton() = findViewById<TextView>(R.id.collectiveButton)
    private fun View.findUnreadCounter() = findViewById<TextView>(R.id.unreadContentCounter)
    private fun View.findFeaturedTitle() = findViewById<TextView>(R.id.featuredTitle)
    private fun View.findCollectiveButtonView() = findViewById<TextView>(R.id.collectiveButton)
    private fun View.findActiveColor() = ContextCompat.getColor(context, R.color.text_icons_pure)
    private fun View.findInactiveColor() = ContextCompat.getColor(context, R.color.text_icons_secondary)

    private fun View.findGameCenterImage() =
        findViewById<View?>(R.id.imageViewGameCenter) as ImageView?

    private fun View.findGameCenterText() =
        findViewById<View?>(R.id.textViewGameCenter) as TextView?

    private fun View.findGameCenterContainer() =
        findViewById<View?>(R.id.containerGameCenter) as ViewGroup?

    override fun unbind() {
        // Drops the listener from bindGameCenter, which captures the caller's onClick lambda,
        // before the base class unbinds.
        gameCenterContainer?.setOnClickListener(null)
        super.unbind()
    }

    /**
     * Maps a selection flag to a resolved color, e.g. true gives the text_icons_pure color.
     */
    protected fun selectColor(flag: Boolean): Int =
        if (flag) activeTextColor else inactiveTextColor

    // Clicks are only passed on while the collective button is shown
    fun observeCollectiveClicks(): Observable<Unit> =
        collectiveButton.clicks().filter { collectiveButton.visibility == View.VISIBLE }

    fun observeFeaturedClicks(): Observable<Unit> = featuredButton.clicks()

    /**
     * Passing true hides the button, and the filter in observeCollectiveClicks then drops its
     * clicks.
     */
    fun setCollectiveHidden(flag: Boolean) {
        ViewUtils.setViewsVisible(!flag, collectiveButton)
    }

    /**
     * A fragment of neither type gives both titles the inactive color.
     */
    protected open fun applyTextColors(fragment: Fragment, buttonText: String) {
        val isFeatured = selectColor(fragment is NewFeaturedFragment)
        val isCollective = selectColor(fragment is NewCollectiveFragment)
        featuredTitle.setTextColor(isFeatured)
        collectiveButton.setTextColor(isCollective)
    }

    /**
     * Fragments of other types match no branch, so both buttons keep the backgrounds set by
     * resetTabBackgrounds.
     */
    protected open fun updateTabBackground(fragment: Fragment) {
        when (fragment) {
            is NewFeaturedFragment ->
                featuredButton.setBackgroundResource(R.drawable.grey_tab_background)

            is NewCollectiveFragment ->
                collectiveButton.setBackgroundResource(R.drawable.grey_tab_background)
        }
    }

    open fun resetTabBackgrounds() {
        featuredButton.setBackgroundResource(R.drawable.white6_tab_background)
        collectiveButton.setBackgroundResource(R.drawable.white6_tab_background)
    }

    /**
     * Order matters: the reset must come first, or the tab highlighted last time would stay grey
     * next to the new one.
     */
    fun setActiveTab(fragment: Fragment, buttonText: String = "") {
        resetTabBackgrounds()
        applyTextColors(fragment, buttonText)
        updateTabBackground(fragment)
    }

    fun bindGameCenter(
        onClick: () -> Unit,
        isImgVisible: Boolean,
        isTitleVisible: Boolean,
    ) {
        gameCenterImage?.isVisible = isImgVisible
        // The container follows the image flag rather than the title flag.
        gameCenterContainer?.isVisible = isImgVisible
        gameCenterText?.isVisible = isTitleVisible
        // Each call replaces the previous listener, so rebinding does not stack click handlers.
        gameCenterContainer?.setOnClickListener { onClick.invoke() }
    }

    fun onCountersUpdated(featuredCounter: Int, isDotsEnabled: Boolean = false) {
        unreadCounter.text = DateFormatter.formatCount(featuredCounter)
        // The text is updated even while hidden. For example, 5 with dots off shows the counter,
        // while 0, or any count with dots on, hides it.
        ViewUtils.setViewsVisible(featuredCounter > 0 && !isDotsEnabled, unreadCounter)
    }
}
