package colors

import android.widget.RemoteViews
import app.notifications.push.NotificationParams
import app.ui.text.ColorUtils
import co.briroto.x.R
import javax.inject.Inject

/** Gives a custom push its background colour when the push names one ("#RRGGBB"); else the layout's stays. */
class BackgroundColorEditor @Inject constructor() {

    fun applyBackgroundColor(views: RemoteViews, params: NotificationParams) {
        val color = ColorUtils.parseColorOrNull(params.backgroundColor) ?: return
        views.setInt(R.id.notificationParentView, "setBackgroundColor", color)
    }
}

/** Gives a custom push's title, text and time the text colour the push names, if any. */
class TextColorEditor @Inject constructor() {

    fun applyTextColor(views: RemoteViews, params: NotificationParams) {
        val color = ColorUtils.parseColorOrNull(params.textColor) ?: return
        views.setTextColor(R.id.title, color)
        views.setTextColor(R.id.text, color)
    }

    fun applyTimeColor(views: RemoteViews, params: NotificationParams) {
        val color = ColorUtils.parseColorOrNull(params.textColor) ?: return
        views.setTextColor(R.id.time, color)
    }
}
