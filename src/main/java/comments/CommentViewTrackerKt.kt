/*
 * Wraps comment view tracking in an Observable. Subscribing registers one listener on the
 * RecyclerView for both scroll and child-attach events, and disposing the subscription removes it
 * again.
 */
package comments

import androidx.recyclerview.widget.RecyclerView
import app.comments.feed.CommentsAdapter
import mobi.garlavel.rest.content.Comment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import adapter.loading.Paginator

fun createViewedObservable(
    recyclerView: RecyclerView,
    adapter: CommentsAdapter,
    paginator: Paginator
): Observable<Comment> {
    // Observable.create runs this block once per subscriber, so each subscription gets its own
    // listener and emitter.
    return Observable.create { emitter: ObservableEmitter<Comment> ->
        bindTracking(
            recyclerView,
            paginator,
            adapter,
            emitter
        )
    }
}

private fun bindTracking(
    view: RecyclerView,
    paginator: Paginator,
    adapter: CommentsAdapter,
    emitter: ObservableEmitter<Comment>
) {
    val listener: ViewedCommentsScrollListener = ViewedCommentsScrollListener(view, paginator, adapter, emitter)
    view.addOnChildAttachStateChangeListener(listener)
    view.addOnScrollListener(listener)
    // Removing both registrations on dispose stops the listener from emitting after
    // unsubscription.
    emitter.setCancellable { unbindTracking(view, listener) }
}

private fun unbindTracking(view: RecyclerView, listener: ViewedCommentsScrollListener) {
    view.removeOnScrollListener(listener)
    view.removeOnChildAttachStateChangeListener(listener)
}
