package forceupdate

import androidx.fragment.app.Fragment
import app.presenter.EmptyPresenter
import dagger.Lazy
import ui.view.base.ViewAttachable

/**
 * Hands a menu screen its forced-update presenter: the real one on the screens the popup may come
 * up on, a presenter that does nothing elsewhere. Only the chosen one is built.
 */
class ForceUpdateModule {

    fun provideForceUpdatePresenter(
        fragment: Fragment,
        criterion: ForceUpdatePopupCriterion,
        presenter: Lazy<ForceUpdatePresenter>,
        emptyPresenter: Lazy<EmptyPresenter>,
    ): ViewAttachable =
        if (criterion.isFeaturedFragment(fragment)) presenter.get() else emptyPresenter.get()
}
