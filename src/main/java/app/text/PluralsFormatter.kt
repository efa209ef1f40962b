package app.text

import android.content.Context
import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Counts worded by the app's plurals: "%d …" for the count, or a separate "none yet" string for
 * zero where the screen has one, with the count shown as the caller formats it (1.2K …).
 */
object PluralsFormatter {

    fun format(context: Context, @PluralsRes id: Int, count: Int): String = format(context.resources, id, count)

    fun format(resources: Resources, @PluralsRes id: Int, count: Int): String =
        resources.getQuantityString(id, count, count)

    fun format(
        resources: Resources,
        @PluralsRes id: Int,
        @StringRes zeroId: Int,
        count: Int,
        shownCount: Any = count,
    ): String = if (count == 0) resources.getString(zeroId) else resources.getQuantityString(id, count, shownCount)
}
