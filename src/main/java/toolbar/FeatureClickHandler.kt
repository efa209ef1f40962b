package toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar flipper a screen hands to its toolbar controller and the menu: the toolbar, the
 * secondary view inside it that takes the title's place, and how long the flip runs. The menu and
 * the profile screens knew it under three names (toolbar., app.toolbar., aw0.); this is the one.
 */
class FeatureClickHandler private constructor(
    val toolbar: Toolbar,
    val secondaryView: View?,
    val duration: Long,
) {

    class Builder internal constructor() {
        private var toolbar: Toolbar? = null
        private var secondaryView: View? = null
        private var duration: Long = 0

        fun setToolbar(toolbar: Toolbar) = apply { this.toolbar = toolbar }

        fun setSecondaryView(secondaryView: View?) = apply { this.secondaryView = secondaryView }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        /** A helper without its toolbar has nothing to flip: that is a caller's slip. */
        fun build(): FeatureClickHandler =
            FeatureClickHandler(checkNotNull(toolbar) { "toolbar not set" }, secondaryView, duration)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
