package thumb

import android.graphics.Bitmap
import android.widget.RemoteViews
import co.briroto.x.R
import javax.inject.Inject

/**
 * Shows a push's picture: the bitmap loaded for its thumb URL, the large frame in the expanded
 * view and the small one in the collapsed; without a loaded picture the frame is hidden.
 */
class NotificationThumbEditor @Inject constructor() {

    fun applyThumb(views: RemoteViews, thumbUrl: String?, bitmap: Bitmap?, expanded: Boolean) {
        val thumbId = if (expanded) R.id.notificationPictureLarge else R.id.notificationPicture
        val shown = !thumbUrl.isNullOrEmpty() && bitmap != null
        views.setViewVisibility(R.id.notificationPictureContainer, if (shown) android.view.View.VISIBLE else android.view.View.GONE)
        if (shown) views.setImageViewBitmap(thumbId, bitmap)
    }
}
