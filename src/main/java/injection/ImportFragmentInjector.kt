package injection

import mobi.garlavel.studio.importing.StudioImportFragment
import studio.obvivia.ImportMediaPresenter

/** Sets the studio import screen's presenter, as StudioImportComponentFactory injects it. */
internal object ImportFragmentInjector {

    @JvmStatic
    fun injectPresenter(fragment: StudioImportFragment, presenter: ImportMediaPresenter) {
        fragment.presenter = presenter
    }
}
