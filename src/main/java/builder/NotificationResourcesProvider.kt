package builder

import android.content.Context
import android.graphics.drawable.Icon
import androidx.core.graphics.drawable.IconCompat
import co.briroto.x.R
import javax.inject.Inject

/**
 * The app's look inside custom notification layouts: its icon and name for the header, the
 * small status-bar icon, and the paddings the platform's own templates use where a device does
 * not publish them.
 */
class NotificationResourcesProvider @Inject constructor(private val context: Context) {

    fun getSmallIcon(): IconCompat = IconCompat.createWithResource(context, R.drawable.icon_notification_white)

    fun appIcon(): Icon = Icon.createWithResource(context, context.applicationInfo.icon)

    fun appName(): CharSequence = context.applicationInfo.loadLabel(context.packageManager)

    fun contentPaddingStart(): Int = px(R.dimen.notification_content_padding_start)

    fun contentPaddingEnd(): Int = px(R.dimen.notification_content_padding_end)

    fun notificationContentMarginTop(): Int = px(R.dimen.notification_content_fallback_margin_top)

    fun notificationContentMargin(): Int = px(R.dimen.notification_content_fallback_margin)

    fun notificationHeaderMarginBottom(): Int = px(R.dimen.notification_header_fallback_margin_bottom)

    private fun px(id: Int): Int = context.resources.getDimensionPixelSize(id)
}
