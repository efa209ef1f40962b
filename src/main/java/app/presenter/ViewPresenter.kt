/*
 * Keeps a view wrapper alive between attach and detach. attach() wraps the View with createView
 * and runs initView on it. detach() releases the wrapper, resets it, and then drops it.
 */
package app.presenter

import android.os.Bundle
import android.view.View
import app.common.lifecycle.Resettable

abstract class ViewPresenter<V : Resettable> : BasePresenter() {

    private var _view: V? = null

    private var detaching = false
    protected val hasView: Boolean get() = _view != null
    protected val view: V
        get() = requireNotNull(_view)

    protected abstract fun V.initView(args: Bundle)

    protected abstract fun createView(view: View): V

    protected abstract fun V.releaseView()

    final override fun detach() {
        detaching = true
        // Subscriptions are cleared before the view is released, so no stream callback runs
        // against a released view.
        super.detach()
        _view?.let { nnView ->
            nnView.releaseView()
            // call reset after view release
            nnView.reset()
        }
        _view = null
    }

    final override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        _view = createView(view)
        _view!!.initView(args)
        detaching = false
    }
}
