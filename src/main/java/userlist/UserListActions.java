package userlist;

import mobi.garlavel.rest.content.User;

/**
 * What a user list row asks of its screen when its follow button is tapped (only the viewer's own
 * subscriptions list has them): follow, unfollow, or log in first.
 */
public interface UserListActions {

	void onFollow(User user, int position);

	void onUnfollow(User user, int position);

	void onSubscribeRequiresAuth(String uid);
}
