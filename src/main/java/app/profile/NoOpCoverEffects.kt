/*
 * Implements the cover effect contract with empty bodies, so every call is accepted and changes no
 * view or bitmap.
 */
package app.profile

import android.graphics.Bitmap
import android.view.View

class NoOpCoverEffects : CoverEffects {
    override fun bindView(view: View) {}
    override fun release() {}
    override fun setBitmap(bitmap: Bitmap) {}
    override fun applyBlur(radius: Int, bitmap: Bitmap, needUpdate: Boolean) {}
    override fun detach() {}
    override fun setVisible(isVisible: Boolean) {}
    override fun reset() {}
}
