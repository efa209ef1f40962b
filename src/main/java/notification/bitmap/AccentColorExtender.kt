/*
 * Paints a pooled 400 by 400 bitmap in the accent color and passes it to a style object, which is
 * then set on the notification builder passed to show. The accent color is resolved from resources
 * through lazyNone.
 */
package notification.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import co.briroto.x.R
import app.notifications.push.NotificationDisplayer
import app.notifications.push.NotificationParams
import app.bitmap.BitmapPoolHolder
import utils.lazyNone

internal class AccentColorExtender(
    private val bitmapPoolProvider: BitmapPoolHolder,
    context: Context,
) : NotificationDisplayer {

    companion object {
        private fun resolveAccentColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.accent_primary)
        }
    }

    /**
     * The lambda captures the constructor's context, so the resource lookup runs through lazyNone
     * when getAccentColor reads value.
     */
    private val accentColor = lazyNone { resolveAccentColor(context) }

    private fun createAccentBitmap(): Bitmap {
        // Each call takes a bitmap from the pool, and drawColor covers every pixel, so nothing
        // left in a pooled bitmap shows through.
        val bm = bitmapPoolProvider.pool.getBitmap(400, 400)

        Canvas(bm).drawColor(
            getAccentColor()
        )

        return bm
    }

    private fun getAccentColor(): Int {
        return accentColor.value
    }

    override fun show(
        notificationId: Int,
        params: NotificationParams,
        builder: NotificationCompat.Builder,
    ) {
        val bigStyle = NotificationCompat.t_2().apply {
            g(false)
            d(
                createAccentBitmap()
            )
            e(0)
        }

        builder.d(bigStyle)
    }
}
