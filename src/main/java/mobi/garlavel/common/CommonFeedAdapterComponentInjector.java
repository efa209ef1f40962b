/*
 * Static setters that write the two injected collaborators, the view-state holder and the
 * error-state view, into a CommonFeedAdapterComponent's fields; both must run before the
 * fragment's onCreate and onViewCreated use them.
 */
package mobi.garlavel.common;

import app.info.ErrorStateView;

import qc0.FragmentViewStatesHolderImpl;

public final class CommonFeedAdapterComponentInjector {
    public static void setStateHandler(CommonFeedAdapterComponent commonFeedAdapterComponent, FragmentViewStatesHolderImpl stateHandler) {
        commonFeedAdapterComponent.stateHandler = stateHandler;
    }

    public static void setFeedController(CommonFeedAdapterComponent commonFeedAdapterComponent, ErrorStateView feedController) {
        commonFeedAdapterComponent.feedController = feedController;
    }
}
