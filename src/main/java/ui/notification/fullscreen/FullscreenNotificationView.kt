/*
 * Shows a full-screen notification with a background image, colored text and buttons, on top of a
 * host activity whose views it looks up by id. bindContent copies the notification's parameters
 * into fields with fallbacks, setupContentView caches the views, and updateViews paints those
 * fields onto the cached views. setupListeners starts the Glide image load, and loadImage attaches
 * the click handlers. The close-button flag picks one of two layouts: a tinted exit button with a
 * large subtitle, or a title with subtitle and a dismiss button. clearOverlayBitmap drops every
 * cached view and unbindViews removes their click listeners.
 */
package ui.notification.fullscreen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.androidutil.DimensUtils
import app.ui.text.ColorUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.common.notifications.fullscreen.FullscreenNotificationActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import mobi.garlavel.view.CropHeightImageView
import notification.fullscreen.BottomCropTransformation
import notification.fullscreen.FullscreenNotificationActivityBase

class FullscreenNotificationView(
    private val notificationActivity: FullscreenNotificationActivity,
) : FullscreenNotificationActivityBase(
    activity = notificationActivity,
) {
    /**
     * Chooses between the two layouts in updateVisibility, applyDismissButton and
     * applySeeMoreButton; false until bindContent reads the flag.
     */
    private var hasCloseButton: Boolean = false
    private var rootLayout: ConstraintLayout? = null
    private var iconView: ImageView? = null
    private var exitButton: ImageButton? = null
    private var titleView: TextView? = null
    private var titleTextView: TextView? = null
    private var subtitleView: TextView? = null
    private var collageImageView: CropHeightImageView? = null
    private var errorImageView: ImageView? = null
    private var dismissButton: Button? = null
    private var seeMoreButton: Button? = null
    private var progressBar: View? = null

    private var imageUrl: String? = null
    private var title: String = ""
    private var subtitle: String = ""
    private var backgroundColor: Int = Color.BLACK
    private var textColor: Int = Color.WHITE
    /**
     * Holds a resource color only until bindContent replaces it with a value derived from
     * textColor.
     */
    private var iconTintColor: Int = ContextCompat.getColor(
        notificationActivity, co.briroto.x.R.color.text_icons_quaternary
    )
    private var buttonText: String =
        notificationActivity.resources.getString(co.briroto.x.R.string.fullscreen_notification_see_more)

    /**
     * Every step uses safe calls, so before setupContentView, or after clearOverlayBitmap, this
     * changes nothing.
     */
    private fun updateViews() {
        applyBackgroundColor()
        updateVisibility()
        applyDismissButton()
        applySeeMoreButton()
    }

    /**
     * A blank title or subtitle leaves its view's visibility and text as they already were, not
     * hidden.
     */
    private fun updateVisibility() {
        if (hasCloseButton) {
            exitButton?.visibility = View.VISIBLE
            exitButton?.setColorFilter(iconTintColor)
            // INVISIBLE rather than GONE, so this view keeps its space in the layout while
            // titleTextView collapses.
            titleView?.visibility = View.INVISIBLE
            titleTextView?.visibility = View.GONE
            if (subtitle.isNotBlank()) {
                subtitleView?.let {
                    it.text = subtitle
                    it.setTextColor(textColor)
                    it.visibility = View.VISIBLE
                }
            }
        } else {
            exitButton?.visibility = View.GONE
            if (title.isNotBlank()) {
                titleView?.let {
                    it.text = title
                    it.setTextColor(textColor)
                    it.visibility = View.VISIBLE
                }
            }
            if (subtitle.isNotBlank()) {
                titleTextView?.let {
                    it.text = subtitle
                    it.setTextColor(textColor)
                    it.visibility = View.VISIBLE
                }
            }
            // In this layout the subtitle goes to titleTextView, so the large subtitle view is
            // removed.
            subtitleView?.visibility = View.GONE
        }
        iconView?.visibility = View.VISIBLE
    }

    private fun applyDismissButton() {
        // Skips the work when the view is not cached yet.
        val dismissButton = dismissButton ?: return
        if (hasCloseButton) dismissButton.visibility = View.GONE
        else {
            dismissButton.setTextColor(textColor)
            dismissButton.visibility = View.VISIBLE
        }
    }

    private fun applyBackgroundColor() {
        rootLayout?.setBackgroundColor(backgroundColor)
    }

    private fun applySeeMoreButton() {
        val seeMoreButton = seeMoreButton ?: return
        // The cast assumes the button sits directly in a ConstraintLayout and throws
        // ClassCastException otherwise; assigning the params back makes the new height take
        // effect. For example, with a close button the height is dpToPx(48), otherwise dpToPx(40).
        seeMoreButton.layoutParams = (seeMoreButton.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                height = if (hasCloseButton) DimensUtils.dpToPx(48) else DimensUtils.dpToPx(40)
            }
        seeMoreButton.text = buttonText
    }

    /**
     * Clears only click listeners; the view references stay until clearOverlayBitmap.
     */
    override fun unbindViews() {
        exitButton?.setOnClickListener(null)
        collageImageView?.setOnClickListener(null)
        errorImageView?.setOnClickListener(null)
        dismissButton?.setOnClickListener(null)
        seeMoreButton?.setOnClickListener(null)
        progressBar?.setOnClickListener(null)
    }

    /**
     * Drops all view references before the base class clears its overlay, so later updates become
     * no-ops instead of touching detached views.
     */
    override fun clearOverlayBitmap() {
        rootLayout = null
        iconView = null
        exitButton = null
        titleView = null
        titleTextView = null
        subtitleView = null
        collageImageView = null
        errorImageView = null
        dismissButton = null
        seeMoreButton = null
        progressBar = null
        super.clearOverlayBitmap()
    }

    /**
     * Missing or unparseable values fall back: background black, text white, no close button, and
     * the see-more text from resources. For example, a null fullscreenColor gives Color.BLACK.
     */
    override fun bindContent() {
        // Bind content
        val notificationContent = getNotificationParams()
        val backgroundColor = notificationContent?.contextData?.fullscreenColor
        val textColor = notificationContent?.contextData?.fullscreenColorText
        val showCloseButton = notificationContent?.contextData?.fullscreenHasCloseButton
        val buttonText = notificationContent?.contextData?.fullscreenButtonText
        this.imageUrl = notificationContent?.notificationParams?.thumbUrl
        // Absent title or text becomes an empty string, which updateVisibility treats as blank.
        this.title = notificationContent?.notificationParams?.title ?: ""
        this.subtitle = notificationContent?.notificationParams?.text ?: ""
        this.backgroundColor = ColorUtils.parseColorOrNull(backgroundColor) ?: Color.BLACK
        this.textColor = ColorUtils.parseColorOrNull(textColor) ?: Color.WHITE
        // The exit-button tint follows textColor at fraction 0.3, so it changes whenever the text
        // color changes.
        this.iconTintColor = ColorUtils.withAlphaFraction(
            this.textColor,
            0.3f
        )
        this.hasCloseButton = showCloseButton ?: false
        this.buttonText =
            buttonText ?: notificationActivity.resources.getString(co.briroto.x.R.string.fullscreen_notification_see_more)
    }

    override fun setupContentView() {
        rootLayout = notificationActivity.findViewById(R.id.rootView)
        iconView = notificationActivity.findViewById(R.id.iconImageView)
        exitButton = notificationActivity.findViewById(R.id.imageButtonExit)
        titleView = notificationActivity.findViewById(R.id.titleTextView)
        titleTextView = notificationActivity.findViewById(R.id.textViewTitle)
        subtitleView = notificationActivity.findViewById(R.id.bigSubtitleTextView)
        collageImageView = notificationActivity.findViewById(R.id.imageViewCollage)
        errorImageView = notificationActivity.findViewById(R.id.imageViewError)
        dismissButton = notificationActivity.findViewById(R.id.dismissButton)
        seeMoreButton = notificationActivity.findViewById(R.id.buttonSeeMore)
        progressBar = notificationActivity.findViewById(R.id.progressBar)
    }

    /**
     * Loads the thumbnail into the collage view and hides the progress bar once the load ends,
     * whether it succeeds or fails. collageImageView must already be cached by setupContentView,
     * because the !! throws otherwise.
     */
    override fun setupListeners() {
        Glide.with(notificationActivity)
            .asBitmap()
            .load(imageUrl)
            .listener(
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Shows the error image, which loadImage makes tappable to open the app.
                        errorImageView?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        // Returning false lets Glide go on to deliver the failure to the target as
                        // usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Passes the loaded bitmap to the base class before the error image and
                        // progress bar are hidden.
                        setOverlayBitmap(bitmap = resource)
                        errorImageView?.visibility = View.GONE
                        progressBar?.visibility = View.GONE
                        return false
                    }
                }
            )
            .transform(BottomCropTransformation())
            .into(collageImageView!!)
    }

    /**
     * Attaches the click handlers: both close controls track a dismiss and finish the screen,
     * while the see-more button, the image and the error image track an app open and launch the
     * start activity.
     */
    override fun loadImage() {
        exitButton?.setOnClickListener {
            // The parameters are read again at tap time, so the event reports whatever
            // getNotificationParams returns at that moment.
            getTracker().trackFullscreenDismissTapped(getNotificationParams()?.notificationParams)
            finishFullscreen()
        }
        dismissButton?.setOnClickListener {
            getTracker().trackFullscreenDismissTapped(getNotificationParams()?.notificationParams)
            finishFullscreen()
        }
        seeMoreButton?.setOnClickListener {
            getTracker().trackFullscreenAppOpenTapped(getNotificationParams()?.notificationParams)
            launchStartActivity()
        }
        collageImageView?.setOnClickListener {
            getTracker().trackFullscreenAppOpenTapped(getNotificationParams()?.notificationParams)
            launchStartActivity()
        }
        errorImageView?.setOnClickListener {
            getTracker().trackFullscreenAppOpenTapped(getNotificationParams()?.notificationParams)
            launchStartActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and uses whatever the fields and cached views hold at that
        // point.
        updateViews()
        getTracker().trackFullscreenShown(getNotificationParams()?.notificationParams)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        updateViews()
        // Each new intent refreshes the views and records another shown event.
        getTracker().trackFullscreenShown(getNotificationParams()?.notificationParams)
    }
}
