/*
 * Lists the users who smiled on a given content item, loading pages through
 * GarlaVelRestRequest.Content.getSmilers keyed by the content's original id. Once the last page is
 * in, it adds an info row to the adapter when the content records unsmiles. This runs after loads
 * with status 0 or 1, after feed updates and on view creation. Content comes from setContent and
 * survives recreation under SAVE_CONTENT.
 */
package mobi.garlavel.userlists;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.profile.AvatarUrlResolver;
import app.features.profile.NicknameColorProvider;
import userlist.UserListAdapter;
import auth.AuthSessionManager;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.SmilersFeed;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

public class NewSmilersUserListFragment extends NewUserListConcreteFragment<SmilersFeed, SmilersFeed> {

	AuthSessionManager accountManager;
	NicknameColorProvider router;
	AvatarUrlResolver userActions;
	private GarlaVel content;

	/**
	 * Acts only when a feed exists and has no next page, so a feed with more pages leaves the rows
	 * untouched. Info rows are cleared first, so repeated calls add at most one.
	 */
	private void updateUnsmilesItem() {
		if (!(getFeed() == null || getFeed().hasNext())) {
			UserListAdapter<?> adapter = (UserListAdapter<?>) getAdapter();
			Resources resources = getResources();

			adapter.clearInfoItems();
			// Needs content to be set; with zero unsmiles the list ends with no info row.
			if (content.num.unsmiles > 0) {
				adapter.addInfoItem(resources.getString(co.briroto.x.R.string.users_list_have_unsmiles_item));
			}
			refreshViews();
		}
	}

	@Override
	protected UserListAdapter<SmilersFeed> createAdapter() {
		return new UserListAdapter<>(this, co.briroto.x.R.layout.new_user_list_item, this, 3, null, uid, userActions, accountManager, router);
	}

	@Override
	protected void onFeedLoaded(int status, SmilersFeed feed) {
		super.onFeedLoaded(status, feed);

		// Other status values skip the info-row refresh.
		switch (status) {
			case 0:
			case 1:
				updateUnsmilesItem();
				break;
		}
	}

	@Override
	protected void onFeedUpdated(SmilersFeed feed) {
		super.onFeedUpdated(feed);
		updateUnsmilesItem();
	}

	public void setContent(GarlaVel content) {
		this.content = content;
	}

	@Override
	protected <K extends AbstractContentFragment<User, SmilersFeed, SmilersFeed>> boolean requestUsers(String feedId, String url, String limitReq, GarlaVelRestCallback<SmilersFeed, K> cb) {
		GarlaVelRestRequest.Content.getSmilers(this, limitReq, content.getOriginalCid(), getLimit(), feedId, url, cb);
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
		setEmptyMessage(getString(co.briroto.x.R.string.users_list_smiles_empty));
		setErrorMessage(getString(co.briroto.x.R.string.feed_no_internet_error));
		// Re-applies the info row to a new view when a finished feed is already held.
		updateUnsmilesItem();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Restored before super so the content is set during the base restoration.
		if (savedInstanceState != null) {
			content = savedInstanceState.getParcelable("SAVE_CONTENT");
		}

		super.onViewStateRestored(savedInstanceState);
	}
}
