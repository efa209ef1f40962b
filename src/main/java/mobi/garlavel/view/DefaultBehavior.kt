package mobi.garlavel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The plain coordinator behaviour the main menu panel gets when it is added to the screen's root:
 * it replaces whatever behaviour the panel's layout params carried, so the panel is laid out where
 * its gravity puts it and takes part in no scrolling.
 */
open class DefaultBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : CoordinatorLayout.Behavior<View>(context, attrs)
