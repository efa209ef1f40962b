package mobi.garlavel.studio.importing

import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.util2.fragmentArgument
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.di.StudioComponent

/**
 * The studio step that imports the picked media content before editing.
 */
class StudioImportFragment : Fragment() {

    val content: StudioMediaContent by fragmentArgument(IMPORT_MEDIA_KEY)

    companion object {
        const val IMPORT_MEDIA_KEY = "mobi.garlavel.studio.v2.importing.StudioImportFragment.IMPORT_MEDIA_KEY"

        /** The builder the studio's fragment factory makes this screen with, as StudioModule provides it. */
        fun createFragmentBuilder(component: StudioComponent): FragmentBuilder<*> =
            object : FragmentBuilder<StudioImportFragment>(StudioImportFragment::class) {
                override fun createFragment() = StudioImportFragment()
            }
    }
}
