package com.miteza.native_ad

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The feed's frame for an in-house video ad: a plain video surface sized to the creative's aspect ratio and
 * a play button that shows whenever the video is not playing.
 */
class MediaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class Mode { PAUSED, PLAYING, FINISHED }

    private val surface = View(context).apply { setBackgroundColor(Color.BLACK) }
    private val playButton = ImageView(context)

    private var ratio: Double = 16.0 / 9.0

    val aspectRatio: Double
        get() = ratio

    var mode: Mode = Mode.PAUSED
        set(value) {
            field = value
            playButton.visibility = if (value == Mode.PLAYING) View.GONE else View.VISIBLE
        }

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setPlayButtonDrawable(drawableId: Int) {
        if (drawableId != 0) playButton.setImageResource(drawableId)
    }

    fun setAspectRatio(ratio: Double) {
        if (ratio > 0) {
            this.ratio = ratio
            requestLayout()
        }
    }

    fun setOnPlayClickListener(listener: OnClickListener) {
        playButton.setOnClickListener(listener)
        surface.setOnClickListener(listener)
    }

    /** Keeps the creative's aspect ratio when the width is known and the height is not fixed. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (width > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val height = (width / ratio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
