/*
 * Updater that turns a direction flag into a start or a stop: loadNext starts or finishes loading
 * at the row after lastPosition, and loadPreviousOrNext starts or stops a refresh at position 0.
 * The AndFlag variant and loadWithFlag also copy the direction into flag A or flag B.
 */
package ui.loadmore;

public class ScrollLoadMoreUpdater extends LoadMoreController.LoadMoreUpdater {

    public ScrollLoadMoreUpdater(LoadMoreController loadMoreController) {
        super(loadMoreController);
    }

    public void loadNext(boolean isForward, int lastPosition) {
        if (isForward) {
            // For example, a lastPosition of 19 reports position 20 in both the start branch and
            // the finish branch.
            startLoading(lastPosition + 1);
        } else {
            finishLoading(lastPosition + 1);
        }
    }

    public void loadNextAndFlag(boolean isForward, int lastPosition) {
        loadNext(isForward, lastPosition);
        setFlagA(isForward);
    }

    public void loadPreviousOrNext(boolean isUp) {
        if (isUp) {
            startRefresh(0);
        } else {
            stopRefresh(0);
        }
    }

    public void loadWithFlag(boolean isForward) {
        loadPreviousOrNext(isForward);
        setFlagB(isForward);
    }

    public void setFlagA(boolean isHiding) {
        updateFlagA(isHiding);
    }

    public void setFlagB(boolean isShowing) {
        updateFlagB(isShowing);
    }
}
