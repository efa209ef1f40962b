package popup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity
import notification.fullscreen.FullscreenNotificationActivityBase

/**
 * A push shown as a bubble over the screen: its picture, the bubble's title (the push's own when
 * the push brings none) and text, an OK button that opens the app at what the push links to, and
 * a close button. The activity places the bubble and sets its layout.
 */
open class PopupFullscreenNotificationPresenter(
    private val bubbleActivity: FullscreenBubbleNotificationActivity,
) : FullscreenNotificationActivityBase(bubbleActivity) {

    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var textView: TextView? = null
    private var okButton: Button? = null
    private var closeButton: ImageButton? = null

    override fun setupContentView() {
        imageView = bubbleActivity.findViewById(R.id.image)
        titleView = bubbleActivity.findViewById(R.id.titleTextView)
        textView = bubbleActivity.findViewById(R.id.bigSubtitleTextView)
        okButton = bubbleActivity.findViewById(R.id.buttonSeeMore)
        closeButton = bubbleActivity.findViewById(R.id.imageButtonExit)
    }

    override fun bindContent() {
        val params = getNotificationParams()
        titleView?.text = params?.contextData?.bubbleTitleText ?: params?.notificationParams?.title.orEmpty()
        textView?.text = params?.notificationParams?.text.orEmpty()
        okButton?.text = params?.contextData?.bubbleOkButtonText
            ?: bubbleActivity.getString(R.string.fullscreen_notification_see_more)
    }

    /** The push's own bitmap when it came with one, else its thumb from the network. */
    override fun loadImage() {
        val target = imageView ?: return
        val params = getNotificationParams()?.notificationParams
        val bitmap = params?.bitmap
        if (bitmap != null) {
            setOverlayBitmap(bitmap)
            target.setImageBitmap(bitmap)
        } else {
            Glide.with(bubbleActivity).load(params?.thumbUrl).into(target)
        }
    }

    /** OK and the picture open the app; close tracks a dismiss and finishes. */
    override fun setupListeners() {
        val openApp = View.OnClickListener {
            getTracker().trackFullscreenAppOpenTapped(getNotificationParams()?.notificationParams)
            launchStartActivity()
        }
        okButton?.setOnClickListener(openApp)
        imageView?.setOnClickListener(openApp)
        closeButton?.setOnClickListener {
            getTracker().trackFullscreenDismissTapped(getNotificationParams()?.notificationParams)
            finishFullscreen()
        }
    }

    /** Called on destroy: the click listeners are detached. */
    override fun unbindViews() {
        okButton?.setOnClickListener(null)
        imageView?.setOnClickListener(null)
        closeButton?.setOnClickListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTracker().trackFullscreenShown(getNotificationParams()?.notificationParams)
    }
}
