/*
 * Status provider that always reports idle; the inherited isLoadingMore follows isLoading, so it
 * is false too.
 */
package ui.loadmore;

public class NotLoadingStatusProvider implements LoadMoreController.StatusProvider {
    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
