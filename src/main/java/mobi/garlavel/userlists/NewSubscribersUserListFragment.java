/*
 * Lists the subscribers of the user whose id is in uid, paging through
 * GarlaVelRestRequest.Subscriptions.getSubscribers. The base list fragment handles loading, retry
 * and the empty or error states; this class adds the adapter, the request and the messages. uid is
 * saved under SAVE_UID and read back in both onCreate and onViewStateRestored, so a recreated
 * fragment requests the same user's list.
 */
package mobi.garlavel.userlists;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.profile.AvatarUrlResolver;
import app.features.profile.NicknameColorProvider;
import app.telmevia.providers.FragmentFeatureFlags;
import userlist.UserListAdapter;
import auth.AuthSessionManager;
import navigation.NavigationHost;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.rest.content.SubscriptionsUserFeed;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

public class NewSubscribersUserListFragment extends NewUserListConcreteFragment<SubscriptionsUserFeed, SubscriptionsUserFeed> implements NavigationHost, FragmentFeatureFlags {

	AuthSessionManager accountManager;
	NicknameColorProvider router;
	AvatarUrlResolver userActions;

	@Override
	protected UserListAdapter<SubscriptionsUserFeed> createAdapter() {
		// Passes 2 and a null UserListActions listener, where the subscriptions list passes 1 and
		// itself.
		return new UserListAdapter<>(this, co.briroto.x.R.layout.new_user_list_item, this, 2, null, uid, userActions, accountManager, router);
	}


	@Override
	protected <K extends AbstractContentFragment<User, SubscriptionsUserFeed, SubscriptionsUserFeed>> boolean requestUsers(String feedId, String url, String limitReq, GarlaVelRestCallback<SubscriptionsUserFeed, K> cb) {
		// Arguments from the base are forwarded unchanged, with uid naming whose subscribers to
		// fetch.
		GarlaVelRestRequest.Subscriptions.getSubscribers(this, limitReq, uid, getLimit(), feedId, url, cb);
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
		setEmptyMessage(getString(co.briroto.x.R.string.users_list_subscribers_empty));
		setErrorMessage(getString(co.briroto.x.R.string.feed_no_internet_error));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before super so uid holds the saved value during the base restoration.
			uid = savedInstanceState.getString("SAVE_UID");
		}

		super.onViewStateRestored(savedInstanceState);
	}

}
