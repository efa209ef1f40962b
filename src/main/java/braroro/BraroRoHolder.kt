/*
 * Shows one promotional gallery item described by a BraroRoCriterion: a foreground and a
 * background asset, a title, a description, a colored button and an optional gradient. On attach
 * it wraps the item view in ElementViews, which binds the text at once, and then loads each asset
 * by its MIME type. Images and GIFs load through Glide, while video plays in a looping ExoPlayer
 * whose view fades in once the player is ready. Visibility changes play or pause the players, send
 * a viewed event and, once per holder, raise a per-user counter in prefs. The button routes the
 * criterion's label as a deep link or web link, and detach releases players and image loads so
 * each attach starts fresh.
 */
package braroro

import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.d_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import cache.PrefsEditor
import co.briroto.x.R
import colors.parseColorOrZero
import com.bumptech.glide.Glide
import decorators.ElementItemDecorator
import deeplinkcriteria.BraroRoCriterion
import deeplinking.DeepLinkingProcessor
import dimens.dpToPx
import galleryview.ComponentFactory
import app.files.DocumentFileResolver
import galleryevents.GalleryItemEventListener
import galleryitems.GalleryItemViewHolder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.core.Intents
import mimetypes.MimeTypes
import mobi.garlavel.view.PillBackgroundTextView
import navigation.DeeplinkNavigator
import notifications.MessageController
import ui.view.base.ViewHolderBase

class BraroRoHolder(
    galleryViewItemEventListener: GalleryItemEventListener,
    view: View,
    private val activity: FragmentActivity,
    private val innerEventsTracker: InnerEventsTracker,
    private val braroRoCriterion: BraroRoCriterion,
    private val deepLinkingProcessor: DeepLinkingProcessor,
    private val elementItemDecorator: ElementItemDecorator,
    private val prefs: PrefsEditor
) : GalleryItemViewHolder(galleryViewItemEventListener, view) {

    /**
     * Set on the first visible callback and never reset in detach, so re-attaching the same holder
     * instance does not raise the counter again.
     */
    private var viewCounted = false
    /**
     * Null while detached; both player listeners check it, so a ready callback that arrives
     * without bound views does nothing.
     */
    private var elementView: ElementViews? = null
    private var foregroundPlayer: ExoPlayer? = null
    private var backgroundPlayer: ExoPlayer? = null
    /**
     * Read when a fade-in finishes, so a player that becomes ready while the holder is off-screen
     * ends fully shown but paused.
     */
    private var holderVisible = false

    private val foregroundPlayerListener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            // Example: the player reaches STATE_READY while holderVisible is false, so the view
            // fades from 0 to 1 over 300 ms and playWhenReady is then set to false, overriding the
            // true set at load time.
            if (state == Player.STATE_READY && elementView != null) {
                elementView
                    ?.foregroundPlayerView?.animate()
                    ?.alpha(1f)
                    ?.setDuration(300)
                    ?.withEndAction { foregroundPlayer?.playWhenReady = holderVisible }
                    ?.start()
            }
        }
    }

    private val backgroundPlayerListener = object : Player.Listener {

        // Same fade-then-play rule as the foreground listener, applied to the background player
        // and view.
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_READY && elementView != null) {
                elementView
                    ?.backgroundPlayerView?.animate()
                    ?.alpha(1f)
                    ?.setDuration(300)
                    ?.withEndAction { backgroundPlayer?.playWhenReady = holderVisible }
                    ?.start()
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Must run before the load calls, because they reach the image and player views only
        // through elementView.
        elementView = view.let {
            ElementViews(it, braroRoCriterion) { onCustomTapped() }
        }
        // imageUrl feeds the foreground slot and startUrl feeds the background slot.
        loadForegroundAsset(braroRoCriterion.imageUrl)
        loadBackgroundAsset(braroRoCriterion.startUrl)
        elementItemDecorator.decorate(view)

    }

    /**
     * Glide loads are cleared and views dropped first, then each player is stopped, released and
     * nulled before the base class detaches.
     */
    override fun detach() {
        elementView?.onRecycle()
        elementView = null

        backgroundPlayer?.stop()
        backgroundPlayer?.release()
        // Nulling it stops onVisibilityChanged from calling play or pause on a released player.
        backgroundPlayer = null

        foregroundPlayer?.stop()
        foregroundPlayer?.release()
        foregroundPlayer = null

        super.detach()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        holderVisible = isVisible
        if (isVisible) {
            // The viewed event is sent on every transition to visible, unlike the counter below.
            innerEventsTracker.trackCustomNamedEvent(braroRoCriterion.caption, PE_CUSTOM_VIEWED)

            // The shown-elements counter is increased only once per holder
            if (!viewCounted) {
                // Read-modify-write of a shared key: a stored 2 becomes 3, and a missing key
                // counts as 0 and becomes 1.
                val views = prefs.getInt(DEEPLINK_MAX_ELEMENTS_PER_USER, 0)
                prefs.putInt(DEEPLINK_MAX_ELEMENTS_PER_USER, views + 1)
                viewCounted = true
            }

            // Players exist only for video assets, so image-only elements skip these calls.
            backgroundPlayer?.play()
            foregroundPlayer?.play()
        } else {
            backgroundPlayer?.pause()
            foregroundPlayer?.pause()
        }
    }

    private fun onCustomTapped() {
        // The criterion's label holds the link target.
        val uri = Uri.parse(braroRoCriterion.label)
        openDeeplink(uri)
        innerEventsTracker.trackCustomNamedEvent(braroRoCriterion.caption, PE_CUSTOM_TAPPED)
    }

    private fun showFailureMessage() {
        MessageController.getInstance().showMessage(activity, R.string.error_deeplinking_malformed_link)
    }

    private fun openDeeplink(uri: Uri) {
        // Checked in order: an in-app deep link is routed with an intent marked by
        // FROM_DEEPLINK_ELEMENT, a web link opens through an external intent, and anything else
        // shows the malformed-link message.
        if (deepLinkingProcessor.isDeepLink(uri)) {
            deepLinkingProcessor.route(
                activity, Intent(Intent.ACTION_VIEW, uri).apply {
                    putExtra(FROM_DEEPLINK_ELEMENT, true)
                }, true, DeeplinkNavigator.FailureHandler(activity, ::showFailureMessage)
            )
        } else if (DocumentFileResolver.isWebLink(uri)) {
            activity.startActivity(Intents.createDeepLinkIntent(uri.toString()))
        } else {
            showFailureMessage()
        }
    }

    private fun loadBackgroundAsset(assetLink: String?) {
        // A null link or an unresolved MIME type leaves the background views as the layout set
        // them.
        if (assetLink == null) return

        val mimeType = DocumentFileResolver.resolveMimeType(assetLink) ?: return

        // Only image and video types are handled here; any other type is ignored.
        when {
            MimeTypes.isImage(mimeType) -> {
                elementView?.loadBackgroundImage(assetLink)
            }

            MimeTypes.isVideo(mimeType) -> {
                backgroundPlayer = ExoPlayer.Builder(activity).build().apply {
                    // Loops the single media item without end.
                    repeatMode = Player.REPEAT_MODE_ALL
                }
                // Binding first sets the player view's alpha to 0, so the listener's fade starts
                // from invisible.
                elementView?.bindBackgroundPlayer(backgroundPlayer!!)
                backgroundPlayer?.e(backgroundPlayerListener)
                backgroundPlayer?.playWhenReady = true

                val dataSourceFactory = d_2.b_2()
                val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(assetLink)))
                backgroundPlayer?.k(mediaSource)
                // Prepare starts loading; reaching STATE_READY triggers backgroundPlayerListener.
                backgroundPlayer?.prepare()

            }
        }
    }

    private fun loadForegroundAsset(assetLink: String?) {
        if (assetLink == null) return

        val mimeType = DocumentFileResolver.resolveMimeType(assetLink) ?: return

        when {
            // Tested before isImage, so a type that matches both takes the GIF path.
            MimeTypes.isGif(mimeType) -> {
                elementView?.loadForegroundGif(assetLink)
            }

            MimeTypes.isImage(mimeType) -> {
                elementView?.loadForegroundImage(assetLink)
            }

            MimeTypes.isVideo(mimeType) -> {
                foregroundPlayer = ExoPlayer.Builder(activity).build().apply {
                    repeatMode = Player.REPEAT_MODE_ALL
                }
                elementView?.bindForegroundPlayer(foregroundPlayer!!)
                foregroundPlayer?.e(foregroundPlayerListener)
                foregroundPlayer?.playWhenReady = true

                val dataSourceFactory = d_2.b_2()
                val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(assetLink)))
                foregroundPlayer?.k(mediaSource)
                foregroundPlayer?.prepare()

            }
        }
    }

    /**
     * Wraps the item's child views for one criterion; the text is bound in init, and the holder
     * calls the load and bind methods afterwards.
     */
    private class ElementViews(
        rootView: View,
        private val criterion: BraroRoCriterion,
        subscribeClicked: () -> Unit,
    ) : ViewHolderBase(rootView) {

        private val backgroundImage by bindView<ImageView>(R.id.ivBackground)
        private val foregroundImage by bindView<ImageView>(R.id.ivForeground)
        val foregroundPlayerView by bindView<PlayerView>(R.id.pvForeground)
        val backgroundPlayerView by bindView<PlayerView>(R.id.pvBackground)
        private val titleView by bindView<PillBackgroundTextView>(R.id.tvTitle)
        private val descriptionView by bindView<TextView>(R.id.tvDescriptionText)
        private val openButton by bindView<Button>(R.id.btnOpenDeeplink)
        private val gradientView by bindView<View>(R.id.vGradient)

        /**
         * The title text comes from criterion.description and the description text from
         * criterion.iconUrl.
         */
        init {
            bindTitle(criterion.description)
            bindDescription(criterion.iconUrl)
            bindButton()
            bindGradient()

            // The click reaches the holder's onCustomTapped through the lambda passed at
            // construction.
            openButton.setOnClickListener { subscribeClicked.invoke() }
        }

        private fun createGradientBackground(colorBase: Int): GradientDrawable {
            // Example: 0xFF3366CC and 0x00FFFFFF gives 0x003366CC, the same RGB with zero alpha.
            val colorTransparent = colorBase and 0x00FFFFFF // same color with alpha = 0
            val colorMiddle = colorBase
            val colorOpaque = colorBase

            return GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    colorTransparent,
                    colorMiddle,
                    colorOpaque
                )
            ).apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                // Stops at 0, 0.3 and 1: the gradient is transparent at the top and reaches full
                // color 30% of the way down, then stays solid to the bottom.
                setColors(
                    intArrayOf(
                        colorTransparent,
                        colorMiddle,
                        colorOpaque
                    ),
                    floatArrayOf(0f, 0.3f, 1f)
                )
            }
        }

        private fun bindButton() {
            openButton.text = criterion.title
            openButton.backgroundTintList = ColorStateList.valueOf(criterion.backgroundColor.parseColorOrZero())
            openButton.setTextColor(criterion.textColor.parseColorOrZero())
        }

        private fun bindDescription(description: String?) {
            // On null the view keeps its layout visibility and text.
            if (description == null) {
                return
            }
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = description
        }

        private fun bindGradient() {
            // The gradient is shown only when criterion.isVisible is true; otherwise the view
            // keeps its layout state.
            if (criterion.isVisible) {
                gradientView.visibility = View.VISIBLE
                gradientView.background = createGradientBackground(criterion.borderColor.parseColorOrZero())
            }
        }

        private fun bindTitle(title: String?) {
            if (title == null) {
                return
            }
            titleView.visibility = View.VISIBLE
            titleView.text = title
            titleView.setTextColor(criterion.buttonTextColor.parseColorOrZero())

            // Flagged titles get a pill background: 4dp extra line spacing with the same
            // multiplier, a fill color, 10dp by 6dp padding and a 12dp corner radius.
            if (criterion.isFlagged) {
                titleView.setLineSpacing(4f.dpToPx, titleView.lineSpacingMultiplier)
                titleView.withFillColor(criterion.buttonColor.parseColorOrZero())
                    .withPadding(10f.dpToPx, 6f.dpToPx)
                    .withCornerRadius(12f.dpToPx)
            }
        }

        fun loadForegroundGif(foregroundLink: String) {
            Glide.with(foregroundImage)
                .e()
                .load(foregroundLink)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(foregroundImage)

            foregroundImage.visibility = View.VISIBLE
            // criterion.isHidden selects FIT_CENTER for the foreground, while the background uses
            // criterion.isPinned for the same choice.
            foregroundImage.scaleType = if (criterion.isHidden) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        }

        fun loadBackgroundImage(backgroundLink: String?) {
            // The holder passes only non-null links, so this guard matters only for other callers.
            if (backgroundLink == null) return

            Glide.with(backgroundImage)
                .load(backgroundLink)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(backgroundImage)

            backgroundImage.scaleType = if (criterion.isPinned) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
            backgroundImage.visibility = View.VISIBLE
        }

        fun loadForegroundImage(foregroundLink: String) {
            Glide.with(foregroundImage)
                .load(foregroundLink)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(foregroundImage)

            foregroundImage.scaleType = if (criterion.isHidden) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
            foregroundImage.visibility = View.VISIBLE
        }

        fun bindBackgroundPlayer(exoPlayer: ExoPlayer) {
            // Matches the image scaling: FIT keeps the whole frame like FIT_CENTER, and ZOOM fills
            // and crops like CENTER_CROP.
            backgroundPlayerView.resizeMode = if (criterion.isPinned) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            backgroundPlayerView.player = exoPlayer
            // Stays at 0 until the listener's fade-in, which hides frames shown before the player
            // is ready.
            backgroundPlayerView.alpha = 0f
            backgroundPlayerView.visibility = View.VISIBLE
        }

        fun bindForegroundPlayer(exoPlayer: ExoPlayer) {
            foregroundPlayerView.resizeMode = if (criterion.isHidden) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            foregroundPlayerView.player = exoPlayer
            foregroundPlayerView.alpha = 0f
            foregroundPlayerView.visibility = View.VISIBLE
        }

        /**
         * Cancels pending Glide loads so a request still in flight cannot fill a view after
         * detach.
         */
        override fun onRecycle() {
            Glide.with(foregroundImage).clear(foregroundImage)
            Glide.with(backgroundImage).clear(backgroundImage)
        }
    }

    /**
     * A ComponentFactory typed to create BraroRoHolder instances.
     */
    interface ElementHost : ComponentFactory<BraroRoHolder>

    companion object {
        /**
         * Sent together with criterion.caption as the event name and type.
         */
        private const val PE_CUSTOM_VIEWED = "PE Custom Viewed"
        private const val PE_CUSTOM_TAPPED = "PE Custom Tapped"
        private const val FROM_DEEPLINK_ELEMENT = "FROM_DEEPLINK_ELEMENT"
        /**
         * One prefs key shared by all holders, counting shown elements across the whole app rather
         * than per holder.
         */
        private const val DEEPLINK_MAX_ELEMENTS_PER_USER = "deeplink_max_elements_per_user"
    }
}
