/*
 * Shows and hides an indeterminate progress dialog fragment through a DelayedStateQueue that
 * starts in HIDE and reports state changes to a listener. showFragment() must run first: it
 * creates the fragment and sets shown, and without it show() and hide() post nothing. The listener
 * shows the fragment under TAG on SHOW and dismisses it on HIDE. It tracks fragmentShown so that a
 * skipped SHOW is never dismissed. reset() clears the queue and any added fragment, so show()
 * needs a new showFragment() afterwards.
 */
package app.presenter

import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity
import app.state.DelayedStateQueue
import mobi.garlavel.fragment.IndeterminateProgressFragment

class ProgressDialogController @Inject constructor(activity: AppCompatActivity) {

    enum class State {
        SHOW, HIDE
    }

    private var progressFragment: IndeterminateProgressFragment? = null
    /**
     * True from a SHOW that reached the fragment manager until the next HIDE or reset().
     */
    private var fragmentShown = false
    private val listener = ProgressDialogListener(
        activity,
        this
    )
    private val stateController: DelayedStateQueue<State>
    /**
     * Set only by showFragment() and cleared by reset(). While it is false, show() and hide() post
     * nothing, so the listener's !! on progressFragment is not reached through them without a
     * fragment.
     */
    private var shown: Boolean = false

    private class ProgressDialogListener(
        private val activity: AppCompatActivity,
        private val controller: ProgressDialogController
    ) : DelayedStateQueue.StateListener<State> {

        override fun onStateChanged(oldState: State, newState: State) {
            // Showing commits a fragment transaction, which is not allowed once the activity has
            // saved its state. In that case the SHOW is dropped and fragmentShown stays false.
            if (newState == State.SHOW && activity.supportFragmentManager.isStateSaved()) {
                return
            }
            when (newState) {
                State.SHOW -> {
                    controller.progressFragment!!.show(
                        activity.supportFragmentManager,
                        TAG
                    )
                    controller.fragmentShown = true
                }
                // A SHOW skipped while the state was saved leaves nothing to dismiss.
                State.HIDE -> if (controller.fragmentShown) {
                    controller.fragmentShown = false
                    controller.progressFragment!!.dismissAllowingStateLoss()
                }
            }
        }
    }

    init {
        stateController = DelayedStateQueue(
            State.HIDE,
            listener
        )
    }

    fun showFragment(isIgnoreBack: Boolean = false) {
        progressFragment = IndeterminateProgressFragment.newInstance(isIgnoreBack, null)
        shown = true
    }

    fun reset() {
        shown = false
        fragmentShown = false
        stateController.clear()
        if (progressFragment != null && progressFragment!!.isAdded()) {
            progressFragment?.dismissAllowingStateLoss()
        }
        progressFragment = null
    }

    fun hide(immediately: Boolean = false) {
        if (shown) {
            val delay =
                if (immediately) 0L else HIDE_DIALOG_DISPLAY_DELAY_MS
            stateController.postState(State.HIDE, delay)
        }
    }

    fun show(immediately: Boolean = false) {
        if (shown) {
            val delay =
                if (immediately) 0L else SHOW_DIALOG_DISPLAY_DELAY_MS
            stateController.postState(State.SHOW, delay)
        }
    }

    companion object {
        private const val TAG = "mobi.garlavel.arch.view.commons.ContentProgressDialogController.TAG"
        private const val HIDE_DIALOG_DISPLAY_DELAY_MS = 500L
        private const val SHOW_DIALOG_DISPLAY_DELAY_MS = 500L
    }
}
