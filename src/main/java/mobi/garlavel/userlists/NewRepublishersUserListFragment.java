/*
 * Lists the users who republished a given piece of content, paging through
 * GarlaVelRestRequest.Content.getRepublishers with the content's original id. The content object
 * is supplied by setContent and kept across recreation under the SAVE_CONTENT key, restored in
 * onCreate and again in onViewStateRestored. The base list fragment drives loading, retry and the
 * empty or error views; this class supplies the adapter, the request and the messages.
 */
package mobi.garlavel.userlists;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.profile.AvatarUrlResolver;
import app.features.profile.NicknameColorProvider;
import userlist.UserListAdapter;
import auth.AuthSessionManager;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.RepublishersFeed;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

public class NewRepublishersUserListFragment extends NewUserListConcreteFragment<RepublishersFeed, RepublishersFeed> {

	/**
	 * Must be set before the first request, since requestUsers dereferences it to get the original
	 * id.
	 */
	private GarlaVel content;

	AuthSessionManager accountManager;
	AvatarUrlResolver userActions;
	NicknameColorProvider router;

	@Override
	protected UserListAdapter<RepublishersFeed> createAdapter() {
		// Passes 4 and a null listener, where the subscriptions list passes 1 and itself.
		return new UserListAdapter<>(this, co.briroto.x.R.layout.new_user_list_item, this, 4, null, uid, userActions, accountManager, router);
	}

	public void setContent(GarlaVel content) {
		this.content = content;
	}

	@Override
	protected <K extends AbstractContentFragment<User, RepublishersFeed, RepublishersFeed>> boolean requestUsers(String feedId, String url, String limitReq, GarlaVelRestCallback<RepublishersFeed, K> cb) {
		GarlaVelRestRequest.Content.getRepublishers(this, limitReq, content.getOriginalCid(), getLimit(), feedId, url, cb);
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
			content = savedState.getParcelable("SAVE_CONTENT");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("SAVE_CONTENT", content);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyMessage(getString(co.briroto.x.R.string.users_list_republishers_empty));
		setErrorMessage(getString(co.briroto.x.R.string.feed_no_internet_error));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Restored before calling super so content is already in place during the base
		// restoration.
		if (savedInstanceState != null) {
			content = savedInstanceState.getParcelable("SAVE_CONTENT");
		}

		super.onViewStateRestored(savedInstanceState);
	}
}
