package ads4

import android.view.Gravity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * The dimensions of an ad.
 *
 * [isCentered] is true when [gravity] is [Gravity.CENTER]. [createCentered] uses [Gravity.CENTER]
 * and no parent reference.
 */
internal class AdSize2(
    val width: Int,
    val height: Int,
    private val gravity: Int,
    private val provided: WeakReference<ViewGroup>?
) {
    /**
     * Only exact Gravity.CENTER counts; a horizontal-only centering flag does not.
     */
    val isCentered: Boolean = gravity == Gravity.CENTER

    /**
     * Holding the parent weakly does not keep the ViewGroup from being collected.
     */
    companion object {
        fun createCentered(width: Int, height: Int): AdSize2 {
            return AdSize2(width = width, height = height, gravity = Gravity.CENTER, provided = null)
        }
    }
}
