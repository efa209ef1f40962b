/*
 * Starts the animation on the receiver and returns that same view for chaining.
 */
package ui.animation

import android.view.View
import android.view.animation.Animation

fun View.withAnimation(animation: Animation) = apply { startAnimation(animation) }
