package mobi.garlavel.studio.importing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.util2.fragmentArgument
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.obvivia.ImportMediaPresenter
import studio.obvivia.di.StudioImportComponentFactory
import studio.obvivia.di.StudioImportDependencies

/**
 * The studio step that imports the picked media content before editing: its presenter reads the
 * content from the arguments, checks it (a progress shows meanwhile) and opens the editor with it.
 */
class StudioImportFragment(private val dependencies: StudioImportDependencies) : Fragment() {

    val content: StudioMediaContent by fragmentArgument(IMPORT_MEDIA_KEY)

    internal lateinit var presenter: ImportMediaPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        StudioImportComponentFactory.create()
            .create(dependencies, requireActivity() as AppCompatActivity, this)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(view, requireArguments())
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    companion object {
        const val IMPORT_MEDIA_KEY = "mobi.garlavel.studio.v2.importing.StudioImportFragment.IMPORT_MEDIA_KEY"

        /** The builder the studio's fragment factory makes this screen with, as StudioModule provides it. */
        fun createFragmentBuilder(component: StudioImportDependencies): FragmentBuilder<*> =
            object : FragmentBuilder<StudioImportFragment>(StudioImportFragment::class) {
                override fun createFragment() = StudioImportFragment(component)
            }
    }
}
