package mobi.garlavel.studio.container

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import app.navigation2.FlowRouter
import app.navigation2.NavigatorHolder
import app.studio.coordinator.StudioMediaNavigator
import app.studio.di.StudioComponentHolder
import app.studio.di.StudioRootComponent
import app.telmevia.providers.BuilderFragmentFactory
import app.util2.fragmentArgumentOr
import mobi.garlavel.navigation.NavigationFragment
import mobi.garlavel.studio.main.model.StudioMediaContent
import navigation.NavigationHost
import privacy2.PrivacyConsentChecker
import studio.di.StudioComponentFactory

/**
 * The studio's host screen, which the studio's own screens open inside (its router and navigator are the studio
 * component's); StudioContainerInjector sets its fields. A fresh start opens the post editor, a share, a sharer link
 * or a post's make-a-meme the import of its file.
 */
class StudioContainerFragment : NavigationFragment(), NavigationHost {

    /** How the studio opens: "share", "text", "meme", or none for a plain start. */
    val start: String? by fragmentArgumentOr("StudioContainerFragment.START", null)
    val uri: Uri? by fragmentArgumentOr("StudioContainerFragment.URI", null)
    val mimeType: String? by fragmentArgumentOr("StudioContainerFragment.MIME_TYPE", null)
    val text: String? by fragmentArgumentOr("StudioContainerFragment.TEXT", null)
    val contentId: String? by fragmentArgumentOr("StudioContainerFragment.CONTENT_ID", null)
    val contentUrl: String? by fragmentArgumentOr("StudioContainerFragment.CONTENT_URL", null)

    lateinit var privacyConsentChecker: PrivacyConsentChecker
    lateinit var builderFragmentFactory: BuilderFragmentFactory
    override lateinit var navigatorHolder: NavigatorHolder
    override lateinit var router: FlowRouter
    lateinit var studioMediaNavigator: StudioMediaNavigator

    override val fragmentFactory: FragmentFactory get() = builderFragmentFactory

    override val shouldShowDefaultBackIcon: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, which restores the studio's screens through the fragment factory.
        val root = StudioComponentHolder.getComponent() as StudioRootComponent
        StudioComponentFactory.builder()
            .create(ContainerModule.provideDependencies(root), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) openFirstScreen()
    }

    /**
     * A shared file, a shared text's link (the sharer link's url) or a post's file to make a meme of is imported first
     * (the import opens the editor with it); any other start opens the editor.
     */
    private fun openFirstScreen() {
        val shared = when (start) {
            "share" -> uri
            "text" -> text?.let(Uri::parse)
            "meme" -> contentUrl?.let(Uri::parse)
            else -> null
        }
        if (shared != null) {
            studioMediaNavigator.finishWithMedia(StudioMediaContent(contentId ?: shared.toString(), shared, mimeType.orEmpty(), start.orEmpty()))
        } else {
            studioMediaNavigator.openEditor()
        }
    }
}
