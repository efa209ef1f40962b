/*
 * Connects an in-app update store to a fragment's view lifecycle, feeding it signals and reacting
 * to its states and labels. Ready states that carry a UI event become a start signal. A change to
 * the downloaded action shows an indefinite snackbar, and dismissing it sends a complete signal
 * back through the internal event subject. UI event labels are forwarded to analytics as viewed,
 * tapped or skipped.
 */
package app.inappupdate.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.analytics4.AnalyticsEventSender
import app.lifecycle3.ObserverRegistry
import app.lifecycle3.createRegistry
import ads.state.AdStateProvider
import binding.BinderLifecycleMode as BindEvent
import binding.BindScope
import binding.bind
import binding.labels
import binding.states
import co.briroto.x.R
import com.google.android.material.snackbar.Snackbar
import javax.inject.Provider
import inappupdate.InAppUpdatesStore
import inappupdate.InAppUpdatesStore.UiEvent.UiEventAction
import inappupdate.InAppUpdatesStore.Signal
import inappupdate.InAppUpdatesStore.UpdateState.UpdateAction
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import resources.ResourceProvider
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.rx3.asFlow
import ui.view.base.ViewAttachable

class InAppUpdatesPresenter(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val resourcesProvider: ResourceProvider,
    private val inAppUpdatesStore: Provider<InAppUpdatesStore>,
    private val activity: Activity,
    private val fragment: Fragment,
    private val innerEventsTracker: AnalyticsEventSender,
) : ViewAttachable {

    /**
     * Carries snackbar callbacks into the bindings. A PublishSubject does not replay, so events
     * emitted before bindEvents subscribes are lost.
     */
    private val events = PublishSubject.create<Event>()

    override fun attach(view: View, args: Bundle) {
        // viewLifecycleOwner is only valid while the fragment has a view, so attach must run after
        // the view is created.
        bindLifecycle(fragment.viewLifecycleOwner.lifecycle.createRegistry())
    }

    override fun detach() = Unit

    private fun bindLifecycle(lifecycle: ObserverRegistry) {
        val store = inAppUpdatesStore.get()
        bind(lifecycle, BindEvent.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindEvents(store, this)
        }
    }

    private fun bindEvents(store: InAppUpdatesStore, scope: BindScope) {
        // drop(1) discards the first matching state, so Start is sent only from the second ready
        // state with a UI event onward. For example, three such states yield two Start signals.
        scope.bindToStore(
            store.states
                .filter { it.isReady && it.uiEvent() != null }
                .map { Signal.Start }
                .drop(1),
            store
        )

        // distinctUntilChanged shows the snackbar once per change to Downloaded. Repeated states
        // with the same action do not stack snackbars.
        scope.bindToConsumer(
            store.states
                .map { it.action }
                .distinctUntilChanged()
        ) { action ->
            if (action is UpdateAction.Downloaded) showDownloadedSnackbar(activity)
        }

        scope.bindToStore(
            events.ofType(Event.SnackbarDismissed::class.java).asFlow()
                .map { Signal.Complete },
            store
        )

        scope.bindToConsumer(
            store.labels.filterIsInstance<UiEventAction>()
        ) { action ->
            when (action) {
                is UiEventAction.Viewed -> {
                    // Turns the type's text into a capitalized lowercase word, so a type printing
                    // as "ABC_DEF" becomes "Abc_def".
                    val attribute = action.type.toString().lowercase().replaceFirstChar { it.uppercase() }
                    innerEventsTracker.trackInAppUpdateViewed(attribute)
                }

                is UiEventAction.Tapped -> innerEventsTracker.trackInAppUpdateTapped()
                is UiEventAction.Skipped -> innerEventsTracker.trackInAppUpdateSkipped()
            }
        }
    }

    private fun showDownloadedSnackbar(activity: Activity) {
        val root = activity.window.decorView
        // Prefer a CoordinatorLayout as the anchor, fall back to the decor view
        val coordinator = findCoordinatorLayout(root) ?: root
        val label = activity.applicationContext.getAppLabel()
        Snackbar
            .make(
                coordinator,
                resourcesProvider.getString(R.string.in_app_update_downloaded, label),
                Snackbar.LENGTH_INDEFINITE,
            )
            .setAction(R.string.general_ok, ::onSnackbarAction)
            .addCallback(object : Snackbar.Callback() {
                // Runs for every kind of dismissal, whether by the action, a swipe or replacement,
                // so the store receives Complete in each case.
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    events.onNext(Event.SnackbarDismissed)
                }
            })
            .show()
    }

    /**
     * Depth-first search that checks the view before its children and returns the first
     * CoordinatorLayout found. It returns null when the tree has none.
     */
    private fun findCoordinatorLayout(view: View): View? {
        if (view is CoordinatorLayout) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val match = findCoordinatorLayout(view.getChildAt(i))
                if (match != null) return match
            }
        }
        return null
    }

    private fun Context.getAppLabel(): CharSequence {
        val pm = packageManager
        return pm.getApplicationLabel(pm.getApplicationInfo(packageName, /* flags = */ 0))
    }

    /**
     * Does nothing itself. Tapping the action dismisses the snackbar, which reaches the store
     * through onDismissed.
     */
    private fun onSnackbarAction(view: View) = Unit

    sealed class Event {
        object SnackbarDismissed : Event()
    }
}
