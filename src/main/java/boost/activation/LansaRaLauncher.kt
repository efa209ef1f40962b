/*
 * Opens the LansaRa dialog by adding LansaRaDialogFragment in a fragment transaction. The content
 * id, URL, feed name and boost screen name travel as fragment arguments under fixed keys.
 */
package boost.activation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.boost.dialog.LansaRaDialogStarter
import co.telralio.boost.activation.impl.ui.platform.LansaRaDialogFragment
import co.telralio.boost.common.models.BoostScreenName

class LansaRaLauncher : LansaRaDialogStarter {
    override fun show(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        boostScreenName: BoostScreenName,
    ) {
        // The fragment-ktx commit helper calls commit, which is asynchronous, so the fragment is
        // attached after this method returns.
        fragmentManager.commit {
            // Adding by class lets the FragmentManager create the fragment itself. The tag allows
            // it to be found later by name.
            add(
                LansaRaDialogFragment::class.java,
                bundleOf(
                    CONTENT_ID to contentId,
                    CONTENT_URL to contentUrl,
                    FEED_NAME to feedName,
                    BOOST_SCREEN_NAME to boostScreenName
                ),
                "LansaRaDialogFragment")
        }
    }

    /**
     * The fragment can read these values back only under the same key strings.
     */
    private companion object {
        const val CONTENT_ID = "content_id"
        const val CONTENT_URL = "content_url"
        const val FEED_NAME = "feed_name"
        const val BOOST_SCREEN_NAME = "boost_screen_name"
    }
}
