/*
 * Sets the fragment's presenter field directly to the given MapUsersPresenter, with no null check.
 */
package app.map.users;

import mobi.garlavel.map.panel.user_cluster.UserClusterBottomSheetFragment;

public final class UserClusterBinder {
    public static void bindPresenter(UserClusterBottomSheetFragment userClusterBottomSheetFragment, MapUsersPresenter mapUsersPresenter) {
        userClusterBottomSheetFragment.presenter = mapUsersPresenter;
    }
}
