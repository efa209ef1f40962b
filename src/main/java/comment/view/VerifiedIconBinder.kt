package comment.view

import javax.inject.Inject
import android.view.View

public class VerifiedIconBinder @Inject constructor() {

    /**
     * Responsible for the visual display of verified icon
     */
    public fun bind(verifiedIconView: View, isVerified: Boolean?) {
        // A null value counts as not verified, so the view is hidden.
        verifiedIconView.visibility = if (isVerified ?: false) View.VISIBLE else View.GONE
    }
}
