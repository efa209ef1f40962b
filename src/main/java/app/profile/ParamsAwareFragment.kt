package app.profile

import android.widget.FrameLayout

/** A profile tab's page that takes the layout params its tab hands it (ProfileTabsAdapter). */
interface ParamsAwareFragment {

    fun applyLayoutParams(layoutParams: FrameLayout.LayoutParams)
}
