/*
 * Styles a sharing button from the current interactor's sharing flag. The text view is enabled or
 * disabled to match the flag, and the icon is chosen by a when block whose branches are checked in
 * order.
 */
package app.feed3

import javax.inject.Inject
import android.widget.ImageView
import android.widget.TextView
import ads3.InteractorLocator
import androidx.core.content.ContextCompat
import app.gallery.policy.VerticalFeedExperiments
import app.shorts.ShortsVisibilityChecker
import co.briroto.x.R
import views.ViewUtils

class SharingButtonBinder @Inject constructor(
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments
) {

    fun updateSharing(sharingIcon: ImageView, sharingText: TextView) {
        val sharingEnabled = InteractorLocator.getInteractor().isSharingEnabled
        ViewUtils.setEnabled(views = arrayOf(sharingText), enable = sharingEnabled)
        // Order matters: with sharing enabled and shorts hidden, the icon is ic_arrow_white_nd.
        // With sharing enabled otherwise, it is ic_arrow_white. With sharing disabled, it is the
        // sharing drawable whatever the shorts visibility.
        when {
            sharingEnabled && verticalFeedCriterion.isShortsHidden() -> {
                sharingIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        sharingIcon.context,
                        R.drawable.ic_arrow_white_nd
                    )
                )
            }

            sharingEnabled -> {
                sharingIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        sharingIcon.context,
                        R.drawable.ic_arrow_white
                    )
                )
            }

            else -> {
                sharingIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        sharingIcon.context,
                        R.drawable.sharing
                    )
                )
            }
        }
    }
}
