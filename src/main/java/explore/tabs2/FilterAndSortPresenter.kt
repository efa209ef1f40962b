package explore.tabs2

import app.abuse.RxDialogs
import app.presenter.ContentPresenter
import dagger.Lazy

/**
 * The explore tab's filter-and-sort part: it shares the tab's [ExploreFilterViewModel], whose
 * content type and sort the search tab reads, and the dialogs it would ask them through. The tab's
 * layout has no filter or sort control, so attaching it binds the page's root view and nothing more.
 */
class FilterAndSortPresenter(
    private val dialogs: RxDialogs,
    private val viewModel: Lazy<ExploreFilterViewModel>,
) : ContentPresenter()
