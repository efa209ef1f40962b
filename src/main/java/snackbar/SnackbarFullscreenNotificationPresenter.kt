package snackbar

import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity
import popup.PopupFullscreenNotificationPresenter

/** The bubble push in its snackbar form: the same bubble, which the activity pins to the top. */
class SnackbarFullscreenNotificationPresenter(
    activity: FullscreenBubbleNotificationActivity,
) : PopupFullscreenNotificationPresenter(activity)
