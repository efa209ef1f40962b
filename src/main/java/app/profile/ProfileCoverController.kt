/*
 * Drives the collapsing header of a profile screen by binding the cover image, toolbar, app bar
 * and blur overlay in initView and dropping them in releaseView. While the app bar scrolls, it
 * fades the title colour, blur, follow view and icon tints together. A cover arrives either
 * directly as a bitmap or as a URL loaded through Glide, whose target passes the result back into
 * setCoverBitmap and its clear callback into clearCover2. Changing isScrollEnabled rewrites the
 * app bar children's scroll flags, but only when the value actually changes. initView must run
 * before any offset callback, because onOffsetChanged dereferences the cover and toolbar with !!.
 */
package app.profile

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import animations.fadeIn
import app.logging.SoftAssertions
import app.ui.text.ColorUtils
import co.`milavia`.bricks.views.ImageViewEx
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.appbar.AppBarLayout
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import imageutil.RequestListenerAdapter
import kotlin.math.abs
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import lazyinit.LazyFactory
import menu.MenuActionsDirector
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.profile.UserProfileFragment
import resources.ResourceProvider
import ui.view.base.ViewHolderBase
import javax.inject.Inject

/**
 * A controller for the header of the Profile screen.
 */
public class ProfileCoverController @Inject constructor(
    private val resourcesProvider: ResourceProvider,
    private val fragment: Fragment,
    private val menuActionsDirector: MenuActionsDirector
) : ProfileHeader() {

    private val isOwnProfile = fragment is OwnProfileFragment
    /**
     * Set to true when a URL load starts and back to false by coverLoadListener on either success
     * or failure.
     */
    private var coverLoaded = false
    /**
     * Starts as true and is backed by ScrollEnabledObserver, so every real change reapplies the
     * scroll flags; outside the class it can only be changed through setToolbarEnabled.
     */
    var isScrollEnabled: Boolean by ScrollEnabledObserver(true)
        private set

    private var coverImage: ImageViewEx? = null
    private var toolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    private var blurImage: View? = null
    private var toolbarFollowView: View? = null

    private var coverBitmap: Bitmap? = null
    private val textColorPrimary by LazyFactory.create { resolveTextColor() }
    /**
     * Cache for the settings menu item, filled here or on demand by findSettingsItem.
     */
    private var settingsItem: MenuItem? = null
    private val statusBarPadding by LazyFactory.create { resolveStatusBarPadding() }

    override fun ViewHolderBase.initView(args: Bundle) {
        coverImage = view.findViewById(R.id.profileCover)
        toolbar = view.findViewById(R.id.toolbar)
        appBarLayout = view.findViewById(R.id.profileAppBarLayout)
        blurImage = view.findViewById(R.id.blurImage)
        toolbarFollowView = view.findViewById<View?>(R.id.tvToolbarFollow)
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
        blurImage?.visibility = View.VISIBLE
        // The layout must contain profileAppBarLayout or this throws; the listener is removed
        // again in releaseView.
        appBarLayout!!.addOnOffsetChangedListener(this@ProfileCoverController)
    }

    override fun ViewHolderBase.releaseView() {
        // Clearing the target happens before coverImage is nulled, so a clear callback that
        // reaches clearCover2 can still empty the view.
        Glide.with(fragment).clear(coverTarget)
        appBarLayout?.removeOnOffsetChangedListener(this@ProfileCoverController)
        coverImage = null
        toolbar = null
        appBarLayout = null
        toolbarFollowView = null
        blurImage = null
    }

    override fun onMenuCreated() {
        settingsItem = toolbar?.menu?.findItem(R.id.profileMainSettings)
        // SRC_ATOP lets the tints set later in onOffsetChanged recolour the icon shapes while
        // keeping their transparency.
        findSettingsItem()?.iconTintMode = PorterDuff.Mode.SRC_ATOP
        toolbar?.navigationIcon?.setTintMode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun setCoverBitmap(bitmap: Bitmap?) {
        when {
            // A null bitmap clears the cover, while a recycled one is reported and ignored, so the
            // current cover stays in place.
            bitmap == null -> clearCover2()
            bitmap.isRecycled -> SoftAssertions.fail("Bitmap is already recycled")
            else -> {
                coverBitmap = bitmap
                coverImage?.visibility = View.VISIBLE
                coverImage?.setImageBitmap(coverBitmap)
                // The tag records whether a cover is shown: "set" here and "not set" in
                // clearCover2.
                coverImage?.tag = "set"
                coverImage?.let { it.fadeIn() }
            }
        }
    }

    override fun setCoverUrl(coverUrl: String?) {
        // A null or empty URL behaves the same as a null bitmap and clears the cover.
        if (TextUtils.isEmpty(coverUrl)) {
            clearCover2()
        } else {
            coverLoaded = true
            Glide
                .with(fragment)
                .asBitmap()
                .apply(RequestOptions().dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                .load(coverUrl)
                .listener(coverLoadListener)
                .into(coverTarget)
        }
    }

    override fun setToolbarEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun setTitle(title: String) {
        toolbar?.title = title
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fades in the toolbar title, blur and follow button as the cover scrolls away
        val totalScrollRange = coverImage!!.height - statusBarPadding - toolbar!!.height
        // The fade starts only after half the range. With a range of 400, an offset of -200 or
        // less scrolled gives 0, -300 gives 0.25, and -400 gives 0.5.
        val alphaFraction = (abs(verticalOffset).toFloat() / totalScrollRange - 0.5f).coerceIn(0f, 1f)
        toolbar?.setTitleTextColor(
            ColorUtils.withAlphaFraction(textColorPrimary, alphaFraction)
        )
        blurImage?.alpha = alphaFraction
        toolbarFollowView?.alpha = alphaFraction

        val tint = ColorStateList.valueOf(ColorUtils.withAlphaFraction(textColorPrimary, alphaFraction))
        if (findSettingsItem()?.iconTintList != tint) {
            findSettingsItem()?.iconTintList = tint
            toolbar?.navigationIcon?.setTintList(tint)
        }
    }

    /**
     * Each AppBarLayout child gets either scroll with exit-until-collapsed or no scroll.
     * Reassigning layoutParams is needed to apply the change. The method does nothing after
     * releaseView.
     */
    private fun updateScrollFlags() {
        val appBar = appBarLayout ?: return
        for (i in 0 until appBar.childCount) {
            val child = appBar.getChildAt(i)
            (child.layoutParams as? AppBarLayout.LayoutParams)?.run {
                scrollFlags = if (isScrollEnabled) {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                } else {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                }
                child.layoutParams = this
            }
        }
    }

    private fun resolveTextColor(): Int = resourcesProvider.getColor(R.color.text_icons_primary)

    /**
     * Returns the cached item, or looks it up in the toolbar menu and caches it; it is null while
     * the menu is not inflated.
     */
    private fun findSettingsItem() = settingsItem ?: toolbar?.menu?.findItem(R.id.profileMainSettings)?.also { settingsItem = it }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // When the app bar is at its top or no title is shown, the click goes to the menu
        // director. Otherwise it animates the header open and refreshes the current tab when the
        // fragment is a UserProfileFragment.
        if (isAppBarAtTop() || toolbar?.title.isNullOrEmpty()) {
            menuActionsDirector.onShown()
        } else {
            appBarLayout?.setExpanded(true, true)
            (fragment as? UserProfileFragment)?.refreshCurrentTab()
        }
    }

    private fun clearCover2() {
        coverBitmap = null
        coverImage?.setImageDrawable(null)
        coverImage?.tag = "not set"
    }

    /**
     * This is true only when the app bar sits exactly at y 0; it is false when the view is
     * released.
     */
    private fun isAppBarAtTop(): Boolean = appBarLayout?.y == 0f

    private fun resolveStatusBarPadding(): Int {
        return resourcesProvider.getDimensionPixelSize2(R.dimen.status_bar_padding)
    }

    /**
     * Both outcomes reset coverLoaded; the bitmap itself is delivered through coverTarget.
     */
    private val coverLoadListener = object : RequestListenerAdapter<Bitmap>() {
        override fun handleResourceReady(resource: Bitmap) {
            coverLoaded = false
        }

        override fun handleLoadFailure(e: GlideException?) {
            coverLoaded = false
        }
    }
    /**
     * Routes a loaded bitmap through setCoverBitmap, including its recycled check and fade-in, and
     * routes a clear into clearCover2.
     */
    private val coverTarget = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = setCoverBitmap(resource)
        override fun onLoadCleared(placeholder: Drawable?) = clearCover2()
    }

    private inner class ScrollEnabledObserver(initialValue: Boolean) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Assigning the same value does not touch the layout.
            if (oldValue != newValue) {
                updateScrollFlags()
            }
        }
    }
}
