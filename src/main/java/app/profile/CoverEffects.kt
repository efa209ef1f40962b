/*
 * Contract for cover effects on a profile: view binding, bitmap and blur input, visibility and
 * teardown.
 */
package app.profile

import android.graphics.Bitmap
import android.view.View

interface CoverEffects {
    fun bindView(view: View)
    fun release()
    fun setBitmap(bitmap: Bitmap)
    fun applyBlur(radius: Int, bitmap: Bitmap, needUpdate: Boolean)
    fun detach()
    fun setVisible(isVisible: Boolean)
    fun reset()
}
