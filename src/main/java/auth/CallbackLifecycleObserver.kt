/*
 * Adapts four lambdas to DefaultLifecycleObserver: onCreate, onResume, onPause and onDestroy each
 * pass the owner to their matching action. onStart and onStop keep the interface's empty defaults.
 */
package auth

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class CallbackLifecycleObserver(
    private val onCreateAction: (LifecycleOwner) -> Unit,
    private val onResumeAction: (LifecycleOwner) -> Unit,
    private val onPauseAction: (LifecycleOwner) -> Unit,
    private val onDestroyAction: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        onCreateAction(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroyAction(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        onPauseAction(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResumeAction(owner)
    }
}
