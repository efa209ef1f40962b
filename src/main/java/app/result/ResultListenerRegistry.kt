package app.result

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation2.FlowRouter
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Lets a screen wait for the result another screen sends back through the router under a key
 * (a chosen content, edited tags …) without holding the router itself; the wait ends when the
 * returned handle is disposed or the owning screen is destroyed.
 */
class ResultListenerRegistry(private val router: FlowRouter) {

    fun listen(key: String, listener: (Any) -> Unit): Disposable {
        router.setResultListener(key, listener)
        return Disposable.fromAction { router.removeResultListener(key) }
    }

    fun registerListener(key: String, owner: LifecycleOwner, listener: (Any) -> Unit) {
        val registration = listen(key, listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                registration.dispose()
            }
        })
    }
}
