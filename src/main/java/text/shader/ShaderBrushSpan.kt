package text.shader

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import s0.l_2
import app.render.h2_2

/**
 * Sets the shader created by [shaderBrush] for [sizeSource] on the text paint.
 *
 * @property shaderBrush Shader brush to apply.
 */
class ShaderBrushSpan(private val shaderBrush: h2_2) : CharacterStyle(), UpdateAppearance {

    /**
     * Provides the size of brush; no shader is set while it is null.
     */
    var sizeSource: l_2? = null

    override fun updateDrawState(textPaint: TextPaint?) {
        // Without a size source, the paint's current shader is left as it is.
        if (textPaint == null || sizeSource == null) {
            return
        }
        // The shader is rebuilt from the current size on every call.
        val size = sizeSource!!.m()
        textPaint.shader = shaderBrush.b(size)
    }

}
