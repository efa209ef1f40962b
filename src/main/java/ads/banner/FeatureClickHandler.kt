package ads.banner

import android.view.View

/** The visibility rules the banner view pauses and resumes its ads by. */
object FeatureClickHandler {
    fun isVisible(visibility: Int): Boolean = visibility == View.VISIBLE

    /** Only a change between shown and not shown counts; INVISIBLE to GONE is no change. */
    fun isVisibilityChanged(oldVisibility: Int, newVisibility: Int): Boolean =
        isVisible(oldVisibility) != isVisible(newVisibility)
}
