/*
 * Hosts a list screen whose behaviour lives in injected controllers. After injection in onCreate,
 * onViewCreated keeps the RecyclerView, attaches both presenters to the view and arguments, and
 * creates the player. onDestroyView releases the player and detaches both presenters. Visibility
 * changes attach diller to the kept list or detach it, and saved state is handed to presenter.
 */
package mobi.garlavel.explore2.ui.fragment.element

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import dimens.dp
import app.explore.di.ZenvoRixComponent
import explore.tabs2.ExploreTabsController
import explore.tabs2.FilterAndSortPresenter
import app.fragment.injection.Injector
import app.playback.PlaybackScrollController
import gallery.player.ExoPlayerController
import views.ViewUtils

class ZenvoRixElementsFragment : BaseFragment() {

    lateinit var presenter: ExploreTabsController

    lateinit var filterAndSortPresenter: FilterAndSortPresenter

    lateinit var diller: PlaybackScrollController

    lateinit var playerHolder: ExoPlayerController

    private var recyclerView: RecyclerView? = null
    /**
     * Requires a created view: recyclerView is set only between onViewCreated and onDestroyView,
     * and the !! throws outside that window.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        presenter.onVisibilityChanged(visible)
        if (visible) {
            diller.attach(recyclerView!!)
        } else {
            diller.detach(recyclerView!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every lateinit field is set before the base
        // class's creation logic runs.
        ZenvoRixComponent.factory().create(Injector.requireActivityComponent(requireActivity()), this, requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_explore_two, container, false)
    }

    override fun onDestroyView() {
        playerHolder.release()
        filterAndSortPresenter.detach()
        presenter.detach()
        // Dropping the list reference stops the fragment from holding on to the destroyed view
        // hierarchy.
        recyclerView = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listing = view.findViewById<RecyclerView>(R.id.zenvoRixRootList)!!
        // The 60 is converted from dp to pixels for this view's density before it is passed on.
        ViewUtils.applyInsetsPadding(listing, false, 0, dp(view.context, 60))
        recyclerView = listing

        // requireArguments throws if the fragment was created without an arguments bundle.
        presenter.attach(view, requireArguments())
        filterAndSortPresenter.attach(view, requireArguments())

        playerHolder.createPlayer()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    companion object
}
