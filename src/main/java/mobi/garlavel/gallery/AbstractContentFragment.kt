package mobi.garlavel.gallery

import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.`milavia`.bricks.tasks.TaskTarget

/**
 * Base of the screens that show a paged list of loaded items (profile grids, user lists, guests,
 * my comments): [D] is one item, [F] the feed the screen keeps, [R] what a page
 * request answers. The profile's tabs reload or refresh their pages through it. A [BaseFragment],
 * as the fragment injector injects only those (the profile tabs through their page's component).
 */
abstract class AbstractContentFragment<D, F, R> : BaseFragment(), TaskTarget {

    /** Drops what was loaded and asks for the first page again. */
    abstract fun reloadContent()

    /** Whether the screen shows no items yet (nothing loaded, or the first page failed). */
    protected abstract fun isContentEmpty(): Boolean

    /** The page was selected: one that shows nothing yet asks for its items again. */
    open fun refreshIfNeeded() {
        if (isAdded && isContentEmpty()) {
            reloadContent()
        }
    }
}
