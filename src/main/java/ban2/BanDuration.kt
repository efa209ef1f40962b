/*
 * Two ban lengths, each tied to the string resource for its label.
 */
package ban2

import androidx.annotation.StringRes
import co.briroto.x.R

enum class BanDuration(
    @StringRes
    private val resourceId: Int
) {
    SHORT_TERM(R.string.ban_duration_short_term),
    LONG_TERM(R.string.ban_duration_long_term);

    @StringRes
    fun getResourceId() = resourceId
}
