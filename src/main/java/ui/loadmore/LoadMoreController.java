/*
 * Holds the paging state of a list, namely whether a next-page load or a refresh is running plus
 * two plain flags, and reports each change to a PageController. Changes come only through the
 * nested LoadMoreUpdater, which calls the private start and stop methods; it skips a start when
 * that state is already running and a stop when it is not. The position provider, status provider
 * and callback are only stored and handed out by getters, and the controller never calls them
 * itself. setPageController must be called before any start or stop that takes effect, and
 * setRefreshListener before notifyCallback, because both fields start as null.
 */
package ui.loadmore;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreController {

    private final PositionProvider positionProvider;
    private final StatusProvider statusProvider;
    private final LoadMoreCallback callback;

    /**
     * True between a started and a stopped load; the updater checks it so that onLoadingStarted
     * and onLoadingStopped never fire twice in a row.
     */
    private boolean loading;
    private boolean refreshing;

    /**
     * Plain flags set through the updater's updateFlagA and updateFlagB; the controller reads them
     * only in its getters.
     */
    private boolean flagA;
    private boolean flagB;

    private PageController pageController;
    private RefreshListener refreshListener;

    /**
     * Package-private, so instances come from classes in this package such as
     * LoadMoreControllerBuilder and LoadMoreControllerFactory.
     */
    LoadMoreController(PositionProvider positionProvider,
                       StatusProvider statusProvider,
                       LoadMoreCallback callback) {
        this.positionProvider = positionProvider;
        this.statusProvider = statusProvider;
        this.callback = callback;
    }

    private void onStartLoading(int position) {
        loading = true;
        pageController.onLoadingStarted(position);
    }

    private void onStopLoading(int position) {
        loading = false;
        pageController.onLoadingStopped(position);
    }

    private void onStartRefresh(int position) {
        // The page controller is told before refreshing turns true, so a listener that reads
        // isRefreshingFlag inside onRefreshStarted still sees false.
        pageController.onRefreshStarted(position);
        refreshing = true;
    }

    private void onStopRefresh(int position) {
        refreshing = false;
        pageController.onRefreshStopped(position);
    }

    private void setFlagA(boolean flag) {
        flagA = flag;
    }

    private void setFlagB(boolean flag) {
        flagB = flag;
    }

    public LoadMoreCallback getCallback() {
        return callback;
    }

    public PositionProvider getPositionProvider() {
        return positionProvider;
    }

    public StatusProvider getStatusProvider() {
        return statusProvider;
    }

    public boolean isLoadingFlag() {
        return loading;
    }

    public boolean isRefreshingFlag() {
        return refreshing;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public void notifyCallback() {
        // Throws NullPointerException if setRefreshListener was never called; this listener is
        // separate from the LoadMoreCallback.
        refreshListener.onRefresh();
    }

    public void stopLoading() {
        // Clears both states with a single onAllStopped call instead of the separate stop
        // callbacks, and does nothing when neither state is running, so a repeated call sends
        // nothing.
        if (loading || refreshing) {
            loading = false;
            refreshing = false;
            pageController.onAllStopped();
        }
    }

    public void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Receives each state change together with the position it concerns; onAllStopped carries no
     * position.
     */
    public interface PageController {

        void onRefreshStopped(int position);

        void onLoadingStopped(int position);

        void onRefreshStarted(int position);

        void onLoadingStarted(int position);

        void onAllStopped();
    }

    /**
     * The write side of the controller: as a nested class it can call the controller's private
     * methods. Example: startLoading(20) called twice sends onLoadingStarted(20) once, and
     * finishLoading(20) then sends onLoadingStopped(20).
     */
    public static class LoadMoreUpdater {

        private final LoadMoreController loadMoreController;

        public LoadMoreUpdater(LoadMoreController loadMoreController) {
            this.loadMoreController = loadMoreController;
        }

        public void startLoading(int position) {
            if (!loadMoreController.isLoadingFlag()) {
                loadMoreController.onStartLoading(position);
            }
        }

        /**
         * Starts loading if it is not running yet, then always sets flag A, even when the start
         * was skipped.
         */
        public void startLoadingAndFlag(int position) {
            startLoading(position);
            updateFlagA(true);
        }

        public void finishLoading(int position) {
            if (loadMoreController.isLoadingFlag()) {
                loadMoreController.onStopLoading(position);
            }
        }

        public void finishLoadingAndFlag(int position) {
            finishLoading(position);
            updateFlagA(false);
        }

        public void startRefresh(int position) {
            if (!loadMoreController.isRefreshingFlag()) {
                loadMoreController.onStartRefresh(position);
            }
        }

        /**
         * Same pattern for refresh: flag B is set whether or not a refresh was already running.
         */
        public void startRefreshAndFlag(int position) {
            startRefresh(position);
            updateFlagB(true);
        }

        public void stopRefresh(int position) {
            if (loadMoreController.isRefreshingFlag()) {
                loadMoreController.onStopRefresh(position);
            }
        }

        public void stopRefreshAndFlag(int position) {
            stopRefresh(position);
            updateFlagB(false);
        }

        /**
         * Ends both states at once through the controller's stopLoading.
         */
        public void stopLoading() {
            loadMoreController.stopLoading();
        }

        public void updateFlagA(boolean flag) {
            loadMoreController.setFlagA(flag);
        }

        public void updateFlagB(boolean flag) {
            loadMoreController.setFlagB(flag);
        }

        public void notifyCallback(){
            loadMoreController.notifyCallback();
        }
    }

    public interface LoadMoreCallback {

        /** The next page below is wanted; by default it goes to {@link #loadMore()}. */
        default void onLoadMore() {
            loadMore();
        }

        default void loadMore() {
        }

        /** The page above the first item is wanted (lists that page both ways). */
        default void loadMoreFromStart() {
        }

        default void onRefreshRequested(){

        }
    }

    public interface PositionProvider {
        /** Items of the list's adapter that the paging counts (0 while it has none). */
        default int getItemCount() {
            return 0;
        }

        /** Rows above the items (headers) that are not pages' items. */
        default int getHeaderCount() {
            return 0;
        }

        /** Position of the first item a page starts from. */
        default int getStartPosition() {
            return 0;
        }

        /** Position just past the last item of the pages (where rows below them go). */
        default int getEndPosition() {
            return getStartPosition() + getItemCount();
        }

        /**
         * Defaults to RecyclerView.NO_POSITION, which is -1, meaning no position is known.
         */
        default int getFirstPosition() {
            return RecyclerView.NO_POSITION;
        }

        default int getLastPosition() {
            return RecyclerView.NO_POSITION;
        }
    }

    public interface StatusProvider {

        default boolean isRefreshing() {
            return false;
        }

        default boolean isLoading() {
            return false;
        }

        /**
         * Defaults to isLoading(), so a provider that overrides only isLoading answers both.
         */
        default boolean isLoadingMore() {
            return isLoading();
        }
    }

    public interface RefreshListener {

        void onRefresh();
    }
}
