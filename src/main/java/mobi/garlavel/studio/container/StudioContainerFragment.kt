package mobi.garlavel.studio.container

import android.net.Uri
import androidx.fragment.app.Fragment
import app.studio.coordinator.StudioMediaNavigator
import app.telmevia.providers.BuilderFragmentFactory
import app.util2.fragmentArgumentOr
import privacy2.PrivacyConsentChecker

/**
 * The studio's host screen, which the studio's own screens open inside; StudioContainerInjector sets its fields.
 */
class StudioContainerFragment : Fragment() {

    /** How the studio opens: "share", "text", "meme", or none for a plain start. */
    val start: String? by fragmentArgumentOr("StudioContainerFragment.START", null)
    val uri: Uri? by fragmentArgumentOr("StudioContainerFragment.URI", null)
    val mimeType: String? by fragmentArgumentOr("StudioContainerFragment.MIME_TYPE", null)
    val text: String? by fragmentArgumentOr("StudioContainerFragment.TEXT", null)
    val contentId: String? by fragmentArgumentOr("StudioContainerFragment.CONTENT_ID", null)
    val contentUrl: String? by fragmentArgumentOr("StudioContainerFragment.CONTENT_URL", null)

    lateinit var privacyConsentChecker: PrivacyConsentChecker
    lateinit var builderFragmentFactory: BuilderFragmentFactory
    lateinit var studioMediaNavigator: StudioMediaNavigator
}
