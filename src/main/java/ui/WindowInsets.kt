package ui

import android.view.View
import androidx.core.view.WindowInsetsCompat
import dev.chrisbanes.insetter.Insetter

/** Pads [view] clear of the system bars: the status bar at the [top], the navigation bar at the [bottom]. */
fun applyWindowInsets(view: View, top: Boolean, bottom: Boolean) {
    val builder = Insetter.builder()
    if (top) builder.paddingTop(WindowInsetsCompat.Type.statusBars())
    if (bottom) builder.paddingBottom(WindowInsetsCompat.Type.navigationBars())
    builder.applyToView(view)
}
