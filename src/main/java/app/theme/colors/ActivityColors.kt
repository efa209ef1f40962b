/*
 * Resolves the activity's two accent colors, and two dp spacings converted to pixels by
 * DimensUtils.dpToPx. Each value is computed lazily on first read and then cached, so no resource
 * is looked up until its property is used.
 */
package app.theme.colors

import javax.inject.Inject
import android.app.Activity
import app.androidutil.DimensUtils
import co.briroto.x.R

class ActivityColors @Inject constructor(activity: Activity) {

    val secondaryColor: Int by lazy { resolveSecondaryColor(activity) }
    val primaryColor: Int by lazy { resolvePrimaryColor(activity) }

    val spacing8: Int by lazy { eightDp() }
    val spacing3: Int by lazy { threeDp() }

    private fun resolveSecondaryColor(activity: Activity): Int = activity.getColor(R.color.accent_secondary)
    private fun resolvePrimaryColor(activity: Activity): Int = activity.getColor(R.color.accent_primary)

    private fun eightDp(): Int = DimensUtils.dpToPx(8)
    private fun threeDp(): Int = DimensUtils.dpToPx(3)
}
