/*
 * Lists the users a given uid follows and lets the viewer follow or unfollow each one. The adapter
 * receives this fragment as its UserListActions listener, whose onFollow, onUnfollow and
 * onSubscribeRequiresAuth this class implements. Follow and unfollow send subscription requests
 * whose callbacks, on success, adjust the session user's subscription count, flip the row user's
 * is_in_subscriptions flag and redraw that row. uid is kept across recreation under SAVE_UID.
 */
package mobi.garlavel.userlists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.social.auth.AuthActivity;

import app.profile.AvatarUrlResolver;
import app.features.profile.NicknameColorProvider;
import app.telmevia.providers.FragmentFeatureFlags;
import app.profile.ProfileMenuFlags;
import userlist.UserListActions;
import userlist.UserListAdapter;
import auth.AuthSessionManager;
import navigation.NavigationHost;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.model.UserInfo;
import mobi.garlavel.rest.content.SubscriptionsUserFeed;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

public class NewSubscriptionsUserListFragment extends NewUserListConcreteFragment<SubscriptionsUserFeed, SubscriptionsUserFeed> implements UserListActions, NavigationHost, FragmentFeatureFlags {

	/**
	 * Flag holder whose setPremiumActive(true) is called on each follow or unfollow.
	 */
	ProfileMenuFlags listState;
	AuthSessionManager accountManager;
	NicknameColorProvider router;
	AvatarUrlResolver userActions;

	/**
	 * Packs the action name "subscribe" and the target uid under auth.* keys for the auth screen.
	 */
	private Bundle buildAuthArgs(String uid) {
		Bundle authFragmentArgs = new Bundle();
		authFragmentArgs.putString("auth.action", "subscribe");
		authFragmentArgs.putString("auth.uid", uid);

		return authFragmentArgs;
	}

	private void startAuth(Bundle authFragmentArgs) {
		Activity activity = requireActivity();
		Intent intent = AuthActivity.createIntentWithParams(activity, "subscribe_user", authFragmentArgs);
		// Started for a result with request code 0.
		startActivityForResult(intent, 0);
	}

	@Override
	protected UserListAdapter<SubscriptionsUserFeed> createAdapter() {
		return new UserListAdapter<>(this, co.briroto.x.R.layout.new_user_list_item, this, 1, this, uid, userActions, accountManager, router);
	}

	@Override
	public void onFollow(User user, int position) {
		// The request is sent and setPremiumActive(true) follows at once without waiting for the
		// response; the row changes only when FollowCallback succeeds.
		GarlaVelRestRequest.Subscriptions.subscribeUser(this, "rest.subscribeUser", user.getUid(), null, new FollowCallback(accountManager, user, position));
		listState.setPremiumActive(true);
	}

	@Override
	public void onUnfollow(User user, int position) {
		// Same pattern as onFollow, with UnfollowCallback handling the row update.
		GarlaVelRestRequest.Subscriptions.unsubscribeUser(this, "rest.unsubscribeUser", user.getUid(), new UnfollowCallback(user, position, accountManager));
		listState.setPremiumActive(true);
	}

	@Override
	public void onSubscribeRequiresAuth(String uid) {
		startAuth(buildAuthArgs(uid));
	}

	@Override
	protected <K extends AbstractContentFragment<User, SubscriptionsUserFeed, SubscriptionsUserFeed>> boolean requestUsers(String limitUid, String limitType, String limitReq, GarlaVelRestCallback<SubscriptionsUserFeed, K> cb) {
		// limitUid and limitType come from the base paging and are forwarded unchanged alongside
		// this list's uid.
		GarlaVelRestRequest.Subscriptions.getSubscriptions(this, limitReq, uid, getLimit(), limitUid, limitType, cb);
		return true;
	}

	@Override
	protected void onRetry() {
		reload();
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		if (savedState != null) {
			uid = savedState.getString("SAVE_UID");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("SAVE_UID", uid);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyMessage(getString(co.briroto.x.R.string.users_list_subscriptions_empty));
		setErrorMessage(getString(co.briroto.x.R.string.feed_no_internet_error));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before super so uid is set while the base restores its state.
			uid = savedInstanceState.getString("SAVE_UID");
		}

		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Static, so it holds no reference to the fragment; the live fragment arrives as an argument
	 * to onSuccessResponse.
	 */
	private static class FollowCallback extends FailoverGarlaVelRestCallback<Void, NewSubscriptionsUserListFragment> {

		private final User user;
		/**
		 * Adapter index captured when the follow was requested; the row at that index is redrawn
		 * on success.
		 */
		private final int position;
		private final AuthSessionManager accountManager;

		private FollowCallback(AuthSessionManager accountManager, User usr, int pos) {
			user = usr;
			position = pos;
			this.accountManager = accountManager;
		}

		@Override
		public void onSuccessResponse(NewSubscriptionsUserListFragment fragment, int request, RestResponse<Void> restResponse) {
			super.onSuccessResponse(fragment, request, restResponse);
			UserInfo info = accountManager.requireSession().getUserInfo();
			if (info != null) {
				// Skipped when the session has no user info; otherwise a count of 10 becomes 11.
				info.subscriptionsCount++;
			}
			user.is_in_subscriptions = true;
			fragment.getAdapter().notifyItemChanged(position);
		}
	}

	/**
	 * Mirror of FollowCallback that clears is_in_subscriptions and lowers the count, for example
	 * from 10 to 9.
	 */
	private static final class UnfollowCallback extends FailoverGarlaVelRestCallback<Void, NewSubscriptionsUserListFragment> {

		private final User user;
		private final int position;
		private final AuthSessionManager accountManager;

		private UnfollowCallback(User usr, int pos, AuthSessionManager accountManager) {
			user = usr;
			position = pos;
			this.accountManager = accountManager;
		}

		@Override
		public void onSuccessResponse(NewSubscriptionsUserListFragment fragment, int request, RestResponse<Void> restResponse) {
			super.onSuccessResponse(fragment, request, restResponse);
			UserInfo info = accountManager.requireSession().getUserInfo();
			if (info != null) {
				info.subscriptionsCount--;
			}
			user.is_in_subscriptions = false;
			fragment.getAdapter().notifyItemChanged(position);
		}
	}

}
