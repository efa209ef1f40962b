/*
 * Shows a grid of one user's featured items, using a nick and an id read from the fragment
 * arguments. onViewCreated fills both fields before it calls the superclass and starts the first
 * load. loadFeatured then asks the REST layer for a page between the prev and next cursors. A tap
 * stores the feed and the tapped item's index in the position holder, then opens that user's
 * features screen.
 */
package mobi.garlavel.profile.featured;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.logging.SoftAssertions;

import mobi.garlavel.fragment.GridFeedFragment;
import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.GarlaVelFeed;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

public class UserFeaturedGridFragment extends GridFeedFragment<GarlaVel, GarlaVelFeed> {
	private String userNick = "";
	private String userId = "";

	@Override
	protected <K extends AbstractContentFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>> boolean loadFeatured(String prev, String next, String tag,
			GarlaVelRestCallback<GarlaVelFeed, K> drawingStartedCallback) {
		// Returning false tells the caller that no request was sent; this happens while the id is
		// still empty, for example when the arguments are missing.
		if (TextUtils.isEmpty(userId)) return false;
		GarlaVelRestRequest.Timelines.getUserFeatured(this, tag, userId, getLoadLimit(), prev, next, drawingStartedCallback);
		return true;
	}

	@Override
	protected void onEmptyRetry() {
		refresh();
	}

	@Override
	protected String getRequestName() {
		return "users.get.featured";
	}

	@Override
	public void onItemClicked(int position) {
		final GarlaVel garlaVel = (GarlaVel) getFeedAdapter().getFeedItem(position).getValue();
		// indexOf compares with equals over the content list and gives -1 when the item is not
		// found; that -1 is passed on as is.
		final int elementIndex = getFeedData().getContent().items.indexOf(garlaVel);
		if (positionHolder != null) {
			positionHolder.setFeedWithIndex(getFeedData(), elementIndex);
		}
		navigator.openUserFeatures(userId, userNick);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			userNick = args.getString("UserFeaturedGridFragment.USER_NICK", "");
			userId = args.getString("UserFeaturedGridFragment.USER_ID", "");
		}
		// Empty values are only flagged here; execution goes on with them.
		SoftAssertions.assertFalse("User nick is empty", TextUtils.isEmpty(userNick));
		SoftAssertions.assertFalse("User id is empty", TextUtils.isEmpty(userId));
		super.onViewCreated(view, savedInstanceState);
		getToolbarController().setTitle(userNick);
		// Only an empty adapter triggers the first load, so a recreated view that kept its items
		// shows them without reloading.
		if (getFeedAdapter().getItems().isEmpty()) {
			showLoading();
			loadFirstPage();
		}
	}
}
