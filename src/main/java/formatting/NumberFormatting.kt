package formatting

import app.gif.DateFormatter

/**
 * A counter as the menu's badges show it, in the rows' short form (1_234 -> "1.2K"); null when
 * there is nothing to count, so callers show no badge.
 */
fun Int?.formatNumber(): String? = this?.takeIf { it > 0 }?.let(DateFormatter::formatCount)
