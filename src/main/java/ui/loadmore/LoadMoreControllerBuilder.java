/*
 * Collects the three collaborators that the controller's package-private constructor needs, then
 * builds it; every setter returns the builder so calls can be chained. build throws
 * IllegalArgumentException while any of the three is still null, and each call makes a new
 * controller from the current values.
 */
package ui.loadmore;

public class LoadMoreControllerBuilder {

    private LoadMoreController.LoadMoreCallback callback;
    private LoadMoreController.PositionProvider positionProvider;
    private LoadMoreController.StatusProvider statusProvider;

    public LoadMoreController build() {
        // A missing piece, including one set back to null, fails here instead of later.
        if (statusProvider == null || callback == null || positionProvider == null) {
            throw new IllegalArgumentException("status provider, position provider and callback should be here");
        }
        return new LoadMoreController(positionProvider, statusProvider, callback);
    }

    public LoadMoreControllerBuilder setCallback(LoadMoreController.LoadMoreCallback callback) {
        this.callback = callback;
        return this;
    }

    public LoadMoreControllerBuilder setPositionProvider(LoadMoreController.PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
        return this;
    }

    public LoadMoreControllerBuilder setStatusProvider(LoadMoreController.StatusProvider statusProvider) {
        this.statusProvider = statusProvider;
        return this;
    }
}
