/*
 * Shows a bubble-style notification, as a popup or a snackbar, in an activity window that does not
 * take focus. onCreate reads the notification parameters from the launching intent and rejects
 * anything that is not a bubble type. For a valid type it picks a matching presenter and layout,
 * attaches the presenter, and only then runs the base onCreate. It then sets the layout, shapes
 * the window and lets the presenter finish setup.
 */
package mobi.garlavel.notifications.fullscreen

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import appcomponents.FullscreenAppController
import bubblepopup.BubblePopupPresenter
import bubblesnackbar.BubbleSnackbarPresenter
import javax.inject.Provider
import fullscreenbase.FullscreenPresenter
import fullscreenparams.BubbleNotificationType
import fullscreenparams.NotificationParamsParser
import fullscreenparams.NotificationType
import javax.inject.Inject
import logging.Logger
import mobi.garlavel.R

class FullscreenBubbleNotificationActivity : BaseFullscreenNotificationActivity() {
    override var presenter: FullscreenPresenter? = null

    @Inject
    lateinit var applicationController: Provider<FullscreenAppController>

    /**
     * Sizes the window to full width and content height and centres it. For SNACKBAR it also ORs
     * TOP into the gravity. The flags let touches outside the window reach the windows behind it
     * and be reported as outside touches, and they keep the window from taking input focus.
     */
    private fun applyWindowParams(type: NotificationType) {
        val window = window
        window.attributes.apply {
            gravity = Gravity.CENTER
            if (type == BubbleNotificationType.SNACKBAR) {
                gravity = gravity or Gravity.TOP
            }
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    /**
     * If the parameters are missing or hold a non-bubble type, the safe cast gives null.
     * super.onCreate still runs before finish, since an activity must complete it. With a bubble
     * type, the presenter is attached before super.onCreate, and onActivityCreate runs last, after
     * the layout and window settings are in place.
     */
    override fun onCreate(state: Bundle?) {
        val params = NotificationParamsParser.parse(intent)
        val type = params?.type as? BubbleNotificationType
        if (type == null) {
            super.onCreate(state)
            Logger.error("Bubble type of params: $params is null")
            finish()
            return
        }
        // Each bubble type maps to one presenter and layout pair. The when has no else branch, so
        // a new enum value forces this mapping to be updated.
        val (presenter, layoutId) = when (type) {
            BubbleNotificationType.POPUP -> BubblePopupPresenter(this) to R.layout.activity_fullscreen_bubble_popup
            BubbleNotificationType.SNACKBAR -> BubbleSnackbarPresenter(this) to R.layout.activity_fullscreen_bubble_snackbar
        }
        this.presenter = presenter
        this.presenter!!.attach()
        super.onCreate(state)
        setContentView(layoutId)
        applyWindowParams(type)
        this.presenter!!.onActivityCreate(state)
    }
}
