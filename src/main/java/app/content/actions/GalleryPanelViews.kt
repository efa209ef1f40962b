/*
 * Declares the gallery bottom-panel views that each holder must supply: smile, unsmile, activity,
 * comments and boost controls plus the panel containers. The contract also extends Resettable.
 */
package app.content.actions

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.common.lifecycle.Resettable

interface GalleryPanelViews : Resettable {
    val smileButton: ViewGroup
    val smileImage: ImageView
    val smileCounter: TextView
    val unsmileButton: ViewGroup
    val unsmileImage: ImageView
    val activityButton: ViewGroup
    val activityImage: ImageView
    val activityText: TextView
    val commentsButton: ViewGroup
    val commentsImage: ImageView
    val commentsCounter: TextView
    val boostImage: ImageView
    val boostButton: ViewGroup
    /**
     * Implementers must return an AppCompatTextView here, not just any TextView.
     */
    val boostText: AppCompatTextView
    val boostContainer: ViewGroup
    val bottomPanel: ViewGroup
    val bottomPanelLayout: ViewGroup
}
