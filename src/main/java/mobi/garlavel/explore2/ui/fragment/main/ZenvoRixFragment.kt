/*
 * Top-level screen that injects a search delegate and an analytics sender in onCreate, then drives
 * the delegate through the view lifecycle. The delegate is attached once the view exists, saves
 * and restores state, and is detached when the view is destroyed. The fragment also owns the
 * toolbar it exposes as a NavigationHost, and it lets the delegate handle back presses first.
 */
package mobi.garlavel.explore2.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.analytics4.AnalyticsEventSender
import androidx.core.view.WindowInsetsCompat
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.sidesOf
import co.briroto.x.R
import app.explore.fragment.ZenvoRixComponent
import app.explore.search.ZenvoRixSearchDelegate
import app.fragment.injection.Injector
import mobi.garlavel.main.NewMenuFragment
import navigation.NavigationHost

class ZenvoRixFragment : NewMenuFragment(), NavigationHost {

    lateinit var presenter: ZenvoRixSearchDelegate
    lateinit var innerEventsTracker: AnalyticsEventSender
    private var toolbar: Toolbar? = null

    override fun getToolbar(): Toolbar? = toolbar

    override fun onBackPressed(): Boolean {
        // A true from the delegate consumes the back press; otherwise the base class decides.
        return if (presenter.handleBackPress()) {
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ZenvoRixComponent.createFactory().create(Injector.requireActivityComponent(requireActivity()), this, requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.explore_two_fragment, container, false)
    }

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so that getToolbar already returns it while the base
        // class runs.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(view)
        // Runs on every view creation, so it fires again whenever the view is recreated, not just
        // once per fragment.
        innerEventsTracker.trackExploreOpened()

        // Pads the top of the root view by the status bar inset so that content starts below the
        // status bar.
        Insetter.builder()
            .padding(WindowInsetsCompat.Type.statusBars(), sidesOf(top = true))
            .applyToView(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }
}
