/*
 * Callback contract for a failed load, loaded data and a completed refresh of comments.
 */
package app.comments.ui;

public interface CommentsLoadingListener {
    void onLoadFailed();

    void onDataLoaded();

    void onRefreshed();

}
