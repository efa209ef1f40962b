package de

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View

/**
 * Blurs what a view draws, for the profile header's backdrop made from the avatar. The platform
 * blur exists from Android 12; older versions show the image sharp.
 */
object BlurEffect {

    private const val RADIUS_PX = 25f

    @JvmStatic
    fun applyTo(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(RenderEffect.createBlurEffect(RADIUS_PX, RADIUS_PX, Shader.TileMode.CLAMP))
        }
    }
}
