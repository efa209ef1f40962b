/*
 * Supplies fallback thumbnail colours for user rows. The six colours are read from resources on
 * first use and handed to DateFormatter.getDefaultColor to pick one.
 */
package app.userlist2

import android.content.Context
import app.gif.DateFormatter
import app.util2.lazyNone
import co.briroto.x.R

class UserListResourceHelper(context: Context) {

    /**
     * Resolved lazily, so the resources are read only on the first randomThumbColor call.
     */
    private val thumbColors by lazyNone {
        intArrayOf(
            context.getColor(R.color.thumb1),
            context.getColor(R.color.thumb2),
            context.getColor(R.color.thumb3),
            context.getColor(R.color.thumb4),
            context.getColor(R.color.thumb5),
            context.getColor(R.color.thumb6)
        )
    }

    fun randomThumbColor() = DateFormatter.getDefaultColor(thumbColors)
}
