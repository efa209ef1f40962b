/*
 * Makes a controller whose collaborators report no positions, never report loading, and do nothing
 * on callbacks.
 */
package ui.loadmore;

public class LoadMoreControllerFactory {

    public LoadMoreController create() {
        return new LoadMoreController(new ZeroPositionProvider(), new NotLoadingStatusProvider(), new NoOpLoadMoreCallback());
    }
}
