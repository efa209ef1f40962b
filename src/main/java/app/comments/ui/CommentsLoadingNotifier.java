/*
 * Broadcasts comment loading outcomes to the listeners held by the inherited ItemRegistry. Each
 * notify method walks getItems() in order and calls the matching callback on every listener; with
 * no listeners it does nothing. The empty constructor lets injection create it.
 */
package app.comments.ui;

import javax.inject.Inject;

import app.gif.ItemRegistry;

public class CommentsLoadingNotifier extends ItemRegistry<CommentsLoadingListener> {

    @Inject
    public CommentsLoadingNotifier() {
    }

    public void notifyDataLoaded() {
        for (CommentsLoadingListener callback : getItems()) {
            callback.onDataLoaded();
        }
    }

    public void notifyLoadFailed() {
        for (CommentsLoadingListener callback : getItems()) {
            callback.onLoadFailed();
        }
    }

    public void notifyRefreshed() {
        for (CommentsLoadingListener callback : getItems()) {
            callback.onRefreshed();
        }
    }
}
