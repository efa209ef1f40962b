/*
 * Shows a push as a full-screen page inside FullscreenNotificationActivity. setupContentView looks
 * up the views and keeps them in nullable fields. bindContent fills in the colours, texts and
 * button label from the push's params and stores the picture's url. loadImage then shows either
 * the bitmap the push carried or one Glide fetches from that stored url, so it relies on
 * bindContent having run first. setupListeners wires the taps to tracking plus closing or opening
 * the app. unbindViews and clearOverlayBitmap undo that wiring and drop the view references.
 */
package standard

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.ui.text.ColorUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.common.notifications.fullscreen.FullscreenNotificationActivity
import notification.fullscreen.FullscreenNotificationActivityBase

/**
 * The plain full-screen push: the push's picture with its title and text on the push's colours, a
 * button that opens the app at what the push links to, and a close button when the push asks for
 * one. The collage look is FullscreenNotificationView.
 */
class DefaultFullscreenNotificationPresenter(
    private val notificationActivity: FullscreenNotificationActivity,
) : FullscreenNotificationActivityBase(notificationActivity) {

    /**
     * Null until setupContentView runs, and null again after clearOverlayBitmap; every use goes
     * through ?. so calls outside that window do nothing.
     */
    private var rootLayout: View? = null
    private var imageView: ImageView? = null
    private var errorImageView: ImageView? = null
    private var titleView: TextView? = null
    private var textView: TextView? = null
    private var exitButton: ImageButton? = null
    private var seeMoreButton: Button? = null
    private var progressBar: View? = null

    /**
     * Set by bindContent from the push's thumbUrl and read by loadImage; null if the push has none
     * or bindContent has not run yet.
     */
    private var imageUrl: String? = null

    override fun setupContentView() {
        rootLayout = notificationActivity.findViewById(R.id.rootView)
        imageView = notificationActivity.findViewById(R.id.image)
        errorImageView = notificationActivity.findViewById(R.id.imageViewError)
        titleView = notificationActivity.findViewById(R.id.titleTextView)
        textView = notificationActivity.findViewById(R.id.bigSubtitleTextView)
        exitButton = notificationActivity.findViewById(R.id.imageButtonExit)
        seeMoreButton = notificationActivity.findViewById(R.id.buttonSeeMore)
        progressBar = notificationActivity.findViewById(R.id.progressBar)
    }

    /** Missing or unparsable colours fall back to white text on black. */
    override fun bindContent() {
        val params = getNotificationParams()
        val contextData = params?.contextData
        // One colour shared by the title, the text and the exit button's tint.
        val textColor = ColorUtils.parseColorOrNull(contextData?.fullscreenColorText) ?: Color.WHITE
        imageUrl = params?.notificationParams?.thumbUrl
        rootLayout?.setBackgroundColor(ColorUtils.parseColorOrNull(contextData?.fullscreenColor) ?: Color.BLACK)
        titleView?.apply {
            text = params?.notificationParams?.title.orEmpty()
            setTextColor(textColor)
        }
        textView?.apply {
            text = params?.notificationParams?.text.orEmpty()
            setTextColor(textColor)
        }
        // Only an explicit true shows the button; false or a missing value hides it.
        exitButton?.visibility = if (contextData?.fullscreenHasCloseButton == true) View.VISIBLE else View.GONE
        // The exit icon takes the text colour with an alpha fraction of 0.3.
        exitButton?.setColorFilter(ColorUtils.withAlphaFraction(textColor, 0.3f))
        // When the push sends no button text, the app's own "see more" string is used.
        seeMoreButton?.text = contextData?.fullscreenButtonText
            ?: notificationActivity.getString(R.string.fullscreen_notification_see_more)
    }

    /** The push's own bitmap when it came with one, else its thumb from the network. */
    override fun loadImage() {
        // With no image view (not yet set up, or already cleared) nothing is loaded and the
        // progress bar is left as it is.
        val target = imageView ?: return
        val bitmap = getNotificationParams()?.notificationParams?.bitmap
        // A bitmap that came with the push is shown directly and Glide is skipped.
        if (bitmap != null) {
            setOverlayBitmap(bitmap)
            target.setImageBitmap(bitmap)
            progressBar?.visibility = View.GONE
            return
        }
        Glide.with(notificationActivity)
            .asBitmap()
            .load(imageUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean,
                ): Boolean {
                    errorImageView?.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    setOverlayBitmap(resource)
                    errorImageView?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide put the bitmap into the image view itself; this
                    // listener only updates the overlay and hides the indicators.
                    return false
                }
            })
            .into(target)
    }

    /** Closing tracks a dismiss and finishes; the button and the picture open the app. */
    override fun setupListeners() {
        exitButton?.setOnClickListener {
            getTracker().trackFullscreenDismissTapped(getNotificationParams()?.notificationParams)
            finishFullscreen()
        }
        // One listener for three views; each tap is tracked as an app open before the start
        // activity launches.
        val openApp = View.OnClickListener {
            getTracker().trackFullscreenAppOpenTapped(getNotificationParams()?.notificationParams)
            launchStartActivity()
        }
        seeMoreButton?.setOnClickListener(openApp)
        imageView?.setOnClickListener(openApp)
        // The error image opens the app too, so a failed picture still leads somewhere.
        errorImageView?.setOnClickListener(openApp)
    }

    /** Called on destroy: the click listeners are detached. */
    override fun unbindViews() {
        exitButton?.setOnClickListener(null)
        seeMoreButton?.setOnClickListener(null)
        imageView?.setOnClickListener(null)
        errorImageView?.setOnClickListener(null)
    }

    /** Drops the view references with the overlay, so late image callbacks do nothing. */
    override fun clearOverlayBitmap() {
        // Late Glide callbacks find these fields null and change nothing; the base's own clearing
        // runs last.
        rootLayout = null
        imageView = null
        errorImageView = null
        titleView = null
        textView = null
        exitButton = null
        seeMoreButton = null
        progressBar = null
        super.clearOverlayBitmap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked after the base's onCreate, once for each onCreate.
        getTracker().trackFullscreenShown(getNotificationParams()?.notificationParams)
    }
}
