/*
 * Forwards each fragment lifecycle callback to logMethod with the fragment's class and a step
 * name, but only after register has been called. Callbacks that arrive earlier are dropped, not
 * queued.
 */
package lifecycle.logging

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bundle.ext.parcelableSize

/**
 * The fragment half of ActivityLifecycleLogger: each activity's fragment manager gets this one
 * instance, and from [register] on it logs every fragment's lifecycle steps like the activities'.
 */
internal class FragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Never set back to false, so once registered, the instance logs for the rest of its life.
     */
    private var registered = false

    fun register() {
        registered = true
    }

    private fun log(fragment: Fragment, step: String) {
        if (registered) logMethod(fragment::class, step)
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = log(f, "onCreated")

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) =
        log(f, "onViewCreated")

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = log(f, "onStarted")

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = log(f, "onResumed")

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = log(f, "onPaused")

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = log(f, "onStopped")

    /**
     * The step text carries the parcelableSize of outState, for example "onSaveInstanceState 2048
     * bytes". The size is computed even before register, because the string is built before log
     * checks the flag.
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) =
        log(f, "onSaveInstanceState ${outState.parcelableSize()} bytes")

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = log(f, "onViewDestroyed")

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = log(f, "onDestroyed")
}
