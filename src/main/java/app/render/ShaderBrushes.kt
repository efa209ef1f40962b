/*
 * Wraps a ready shader as a brush that ignores the requested size.
 */
package app.render

import android.graphics.Shader

object ShaderBrushes {
    fun brushFromShader(shader: Shader): ShaderBrush = object : ShaderBrush {
        override fun createShader(size: Long): Shader {
            return shader
        }
    }
}
