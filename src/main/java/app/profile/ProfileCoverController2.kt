/*
 * Drives the profile header as the app bar collapses. bindViews looks up the cover, toolbar, app
 * bar and avatar views and registers for offset changes; unbindViews undoes that and drops the
 * references. A cover arrives either as a bitmap or as a URL that Glide loads and hands back
 * through setCoverBitmap, with coverLoading set in between. On each offset change the avatar is
 * scaled and hidden behind the toolbar, and the cover is blurred through CoverEffects in
 * proportion to how far it has scrolled. A change of the scroll-enabled flag rewrites the scroll
 * flags of the app bar's children.
 */
package app.profile

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.logging.SoftAssertions
import co.`milavia`.bricks.views.ImageViewEx
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.appbar.AppBarLayout
import effects.BlurEffect
import gr.i_2
import hr.f_2
import imagetarget.ImageLoadCallback
import imageutil.RequestListenerAdapter
import kotlin.math.min
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import pq.b_2
import resources.ResourceProvider
import ui.view.base.ViewHolderBase

class ProfileCoverController2(
    resourcesProvider: ResourceProvider,
    private val fragment: Fragment,
    private val blurController: CoverEffects,
) : ProfileHeader() {
    /**
     * The two type strings are written into the cover view's tag, recording whether it currently
     * shows a bitmap or was reset.
     */
    private companion object {
        private const val RAW_TYPE = "not set"
        private const val BITMAP_TYPE = "set"
        private const val MAX_BLUR_RADIUS = 16f
    }

    /**
     * Assigning a different value makes the delegate call updateScrollFlags; the initial true
     * applies nothing.
     */
    var isScrollEnabled: Boolean by ScrollEnabledObservable(true, this)
        private set
    private var coverImage: ImageViewEx? = null
    private var toolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    private var avatarContainer: ViewGroup? = null
    private var avatarImage: ImageView? = null
    private var coverBitmap: Bitmap? = null
    /**
     * True from setCoverUrl until Glide reports success or failure; while it is set,
     * onOffsetChanged leaves the cover image alone.
     */
    private var coverLoading = false
    private val avatarSize: Int = resourcesProvider.getDimensionPixelSize2(R.dimen.profile_avatar)
    private val avatarSmallSize: Int = resourcesProvider.getDimensionPixelSize2(R.dimen.profile_avatar_small)
    private val statusBarPadding: Int = resourcesProvider.getDimensionPixelSize2(R.dimen.status_bar_padding)
    private val coverTarget =
        object : RequestListenerAdapter<Bitmap>() {
            override fun handleLoadFailure(e: GlideException?) {
                coverLoading = false
            }

            override fun handleResourceReady(resource: Bitmap) {
                coverLoading = false
            }
        }
    /**
     * Glide results flow into the same paths as direct calls: a loaded bitmap goes to
     * setCoverBitmap and a clear goes to resetCover.
     */
    private val coverCallback =
        object : ImageLoadCallback<Bitmap>() {
            public override fun onResourceReady(
                resource: Bitmap,
                transition: f_2<in Bitmap>?,
            ) {
                setCoverBitmap(resource)
            }

            public override fun onLoadCleared(placeholder: Drawable?) {
                resetCover()
            }
        }
    /**
     * Starts at -1 so that the first computed radius, always between 0 and 16, differs and gets
     * applied.
     */
    private var lastBlurRadius = -1

    override fun ViewHolderBase.bindViews(bundle: Bundle) {
        coverImage = view.findViewById(R.id.profileCover)
        toolbar = view.findViewById(R.id.toolbar)
        appBarLayout = view.findViewById(R.id.profileAppBarLayout)
        avatarContainer = view.findViewById(R.id.avatarContainerProfile)
        avatarImage = view.findViewById(R.id.avatarProfile)
        blurController.bindView(view)
        // Registration makes onOffsetChanged run on every scroll of the app bar, so every view it
        // dereferences must be found here first.
        appBarLayout!!.addOnOffsetChangedListener(this@ProfileCoverController2)
    }

    override fun ViewHolderBase.unbindViews() {
        Glide.with(fragment).g(coverCallback)
        if (appBarLayout != null) {
            // Unregistering before the views are nulled below stops onOffsetChanged from reaching
            // them through !! after unbinding.
            appBarLayout!!.removeOnOffsetChangedListener(this@ProfileCoverController2)
        }
        blurController.detach()
        coverImage = null
        toolbar = null
        appBarLayout = null
        avatarContainer = null
        avatarImage = null
    }

    override fun onMenuCreated() {
        // no-op
    }

    /**
     * Any pending blur is released first. A null bitmap resets the cover. A recycled one is only
     * reported and never shown. Otherwise the view is made visible, faded in and given to
     * blurController as the blur source.
     */
    override fun setCoverBitmap(coverBitmap: Bitmap?) {
        cancelBlur()
        if (coverBitmap == null) {
            resetCover()
        } else if (coverBitmap.isRecycled) {
            SoftAssertions.fail("Bitmap is already recycled")
        } else {
            this.coverBitmap = coverBitmap
            coverImage!!.let {
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
                it.setImageBitmap(this.coverBitmap)
                it.tag = BITMAP_TYPE
                BlurEffect.fadeIn(it)
                blurController.setBitmap(coverBitmap)
            }
        }
    }

    /**
     * A null or empty URL resets the cover like a null bitmap. Otherwise loading is flagged and a
     * Glide request is started with coverTarget and coverCallback attached.
     */
    override fun setCoverUrl(coverUrl: String?) {
        cancelBlur()
        if (TextUtils.isEmpty(coverUrl)) {
            resetCover()
        } else {
            coverLoading = true
            Glide
                .with(fragment)
                .b()
                .a((i_2().i() as i_2).p(b_2.PREFER_ARGB_8888))
                .R0(coverUrl)
                .x0(coverTarget)
                .G0(coverCallback)
        }
    }

    override fun setToolbarEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun setTitle(title: String) {
        // no-op
    }

    /**
     * Example: a cover 600 px high, a toolbar 120 px and a status bar padding of 40 px give a
     * range of 440. An offset of -220 gives 220/440 = 0.5 and a blur radius of 8. At -500 the
     * ratio is clamped to 1, giving radius 16, and 500 > 440 also makes the blur layer visible.
     */
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int,
    ) {
        val coverY = coverImage!!.bottom - toolbar!!.bottom
        // This is the share of the scroll range by which the cover still reaches below the
        // toolbar, used directly as the avatar scale. If the cover bottom is 220 px below the
        // toolbar and the range is 440, the scale is 0.5.
        val avatarOffset = coverY.toFloat() / scrollRange
        val coverScrollRange = coverImage!!.height - statusBarPadding - toolbar!!.height
        scaleAvatar(avatarContainer!!, avatarOffset)
        updateAvatarVisibility()
        val coverOverlaysToolbar = Math.abs(verticalOffset) > coverScrollRange
        blurController.setVisible(coverOverlaysToolbar)
        if (!coverLoading) {
            // Near the top the cover is shown without blur
            if (Math.abs(verticalOffset) < 30) {
                coverImage!!.setImageBitmap(coverBitmap)
            } else {
                coverBitmap?.let { bitmap ->
                    val offsetDelta = Math.abs(verticalOffset).toFloat()
                    val offsetPreFade = min((offsetDelta / coverScrollRange), 1f)
                    val blurRadiusRaw = (offsetPreFade * MAX_BLUR_RADIUS).toInt()
                    // The same radius is not applied twice in a row, so small scrolls within one
                    // step cost nothing.
                    if (blurRadiusRaw != lastBlurRadius) {
                        blurController.applyBlur(blurRadiusRaw, bitmap, true)
                        lastBlurRadius = blurRadiusRaw
                    }
                }
            }
        }
    }

    private fun cancelBlur() {
        blurController.release()
    }

    /**
     * This is the same quantity as coverScrollRange in onOffsetChanged, derived from the current
     * view heights on each read.
     */
    private val scrollRange: Int
        get() {
            return coverImage!!.height - toolbar!!.height - statusBarPadding
        }

    private fun resetCover() {
        blurController.reset()
        // With the bitmap cleared, the blur branch of onOffsetChanged does nothing until a new
        // cover is set.
        coverBitmap = null
        coverImage!!.let {
            it.setImageDrawable(null)
            it.tag = RAW_TYPE
        }
    }

    private fun scaleAvatar(
        avatarContainer: ViewGroup,
        offset: Float,
    ) {
        // Work is skipped only when the scaled size is at most the small size and the scale
        // already equals offset.
        if (!(avatarSize * offset > avatarSmallSize) && avatarContainer.scaleY == offset) {
            return
        }
        avatarContainer.scaleX = offset
        avatarContainer.scaleY = offset
        // Example: with avatarSize 100, scale 0.5 and a cover 600 px high, cy is 25 and y is 600 +
        // 50 - (50 + 25) = 575. At scale 1, y is 550.
        val cy = (avatarSize * (1 - avatarContainer.scaleY) / 2).toFloat()
        avatarContainer.y = coverImage!!.height + avatarSize / 2 - (avatarSize * avatarContainer.scaleY + cy)
    }

    private fun updateScrollFlags() {
        appBarLayout?.let { appBarLayout ->
            for (i in 0 until appBarLayout.childCount) {
                val childView = appBarLayout.getChildAt(i)
                val layoutParams = childView.layoutParams
                // Children without AppBarLayout layout params are left untouched; reassigning the
                // params is what applies the new flags.
                if (layoutParams is AppBarLayout.LayoutParams) {
                    layoutParams.scrollFlags =
                        if (isScrollEnabled) {
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        } else {
                            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                        }
                    childView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * The avatar is hidden once its container's bottom reaches or passes the toolbar's bottom.
     * Only VISIBLE and INVISIBLE are toggled, so a GONE avatar stays GONE.
     */
    private fun updateAvatarVisibility() {
        val j = avatarContainer!!.bottom - toolbar!!.bottom
        if (j <= 0) {
            if (avatarImage!!.visibility == View.VISIBLE) {
                avatarImage!!.visibility = View.INVISIBLE
            }
        } else {
            if (avatarImage!!.visibility == View.INVISIBLE) {
                avatarImage!!.visibility = View.VISIBLE
            }
        }
    }

    private class ScrollEnabledObservable(initialValue: Boolean, private val owner: ProfileCoverController2) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean,
        ) {
            // Setting the same value again, such as setToolbarEnabled(true) twice, does not touch
            // the layout.
            if (oldValue != newValue) {
                owner.updateScrollFlags()
            }
        }
    }
}
