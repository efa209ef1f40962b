package delegates

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import adapter.BadgeGradient
import dsl.DelegateViewHolder

/**
 * Paints a loading row of a paywall list with its item's gradient and pulses it while the row is on screen, so every
 * progress delegate shows the same placeholder without binding fields of its own.
 */
object BadgeAnimationBinder {

    private const val PULSE_MILLIS = 900L
    private const val MIN_ALPHA = 0.4f

    fun bind(holder: DelegateViewHolder<BadgeGradient>) {
        var animator: ValueAnimator? = null
        holder.onPayloads {
            val item = holder.item
            holder.itemView.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                item.colors.toIntArray()
            ).apply { cornerRadius = item.radius }
        }
        holder.onAttach {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(1f, MIN_ALPHA).apply {
                duration = PULSE_MILLIS
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { holder.itemView.alpha = it.animatedValue as Float }
                start()
            }
        }
        holder.onDetach {
            animator?.cancel()
            animator = null
            holder.itemView.alpha = 1f
        }
    }

    fun bindProgress(holder: DelegateViewHolder<BadgeGradient>) = bind(holder)
}
