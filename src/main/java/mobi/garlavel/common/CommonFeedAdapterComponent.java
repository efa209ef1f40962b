/*
 * Base fragment for paged feed screens that keeps a loading flag, a persisted "was updated" flag
 * and two cursor strings. It switches the screen among the progress bar, the subclass placeholder
 * and the error/report view held in feedController. Subclasses supply loadItems() and
 * setPlaceholderVisibility(); startLoading() and refresh() set the loading flag and call
 * loadItems(), and the display methods show the outcome. feedController and stateHandler are set
 * from outside and must be in place before onCreate and onViewCreated run.
 */
package mobi.garlavel.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.briroto.x.R;

import app.info.ErrorStateView;

import mobi.garlavel.main.toolbar.ToolbarFragment;
import mobi.garlavel.view.progress.DelayedProgressBar;

import app.gif.DateFormatter;

import qc0.FragmentViewStatesHolderImpl;

public abstract class CommonFeedAdapterComponent extends ToolbarFragment {

    protected ErrorStateView feedController;
    FragmentViewStatesHolderImpl stateHandler;

    @Nullable
    protected DelayedProgressBar progressBar;

    private String fallbackKey;

    private String nextCursor;

    private String currentCursor;
    private boolean loading;
    private boolean wasUpdated;

    protected abstract void loadItems();

    /**
     * Sets loading before calling loadItems(), so isItemsLoading() already reads true inside it.
     * Of the display methods only showEmptyState() clears the flag, so other outcomes need an
     * explicit stopLoading().
     */
    protected void startLoading() {
        loading = true;
        loadItems();
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        setPlaceholderVisibility(View.GONE);
        feedController.hideReport();
    }

    protected boolean isItemsLoading() {
        return loading;
    }

    /**
     * Also serves as the error view's retry action; the zero delay shows the progress bar at once.
     */
    public void refresh() {
        progressBar.setVisibilityWithDelay(View.VISIBLE, 0L);
        setPlaceholderVisibility(View.GONE);
        feedController.hideReport();
        startLoading();
    }

    protected abstract void setPlaceholderVisibility(int visibility);

    protected void stopLoading() {
        loading = false;
    }

    protected void resetWasUpdated() {
        wasUpdated = false;
    }

    protected void setCurrentCursor(String cursor) {
        currentCursor = cursor;
    }

    protected void setNextCursor(String cursor) {
        nextCursor = cursor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            wasUpdated = savedInstanceState.getBoolean("STATE_WAS_UPDATED");
        }
        stateHandler.restoreStates(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // progressBar is nulled here, and the display methods use it without a null check, so they
        // must only run while a view exists.
        feedController.release();
        progressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_WAS_UPDATED", wasUpdated);
        stateHandler.saveStates(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressView);
        // currentCursor is reset to the current timestamp on every view creation, replacing any
        // value set earlier.
        setCurrentCursor(DateFormatter.getCurrentTimestamp());
        feedController.bind(view);
        feedController.setRetryListener(this::refresh);
    }

    protected void setFallbackKey(String key) {
        fallbackKey = key;
    }

    protected void markWasUpdated() {
        wasUpdated = true;
    }

    protected void showEmptyState() {
        stopLoading();
        feedController.hideReport();
        progressBar.setVisibility(View.GONE);
        setPlaceholderVisibility(View.VISIBLE);
    }

    protected void loadWithCursors() {
        feedController.hideReport();
        progressBar.setVisibility(View.GONE);
        setPlaceholderVisibility(View.GONE);
        feedController.setEmojiAndMessageText(currentCursor, nextCursor);
        feedController.showReportText();
    }

    /**
     * Unlike loadWithCursors(), this leaves the placeholder as it is and shows the retry variant
     * of the report, with fallbackKey as its second text.
     */
    protected void loadWithFallback() {
        feedController.setEmojiAndMessageText(null, fallbackKey);
        progressBar.setVisibility(View.GONE);
        feedController.showReportWithRetry();
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
        setPlaceholderVisibility(View.GONE);
        feedController.hideReport();
    }

    protected boolean isWasUpdated() {
        return wasUpdated;
    }
}
