/*
 * Callback whose overrides do nothing, so onLoadMore never reaches loadMore.
 */
package ui.loadmore;

public class NoOpLoadMoreCallback implements LoadMoreController.LoadMoreCallback {
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefreshRequested() {

    }
}
