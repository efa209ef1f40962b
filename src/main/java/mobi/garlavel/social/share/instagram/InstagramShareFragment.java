/*
 * Shares a loaded image file through a share intent from EmailIntentBuilder that is pinned to one
 * app package. It uses the file uri and mime type supplied by the FileShareFragment base, and
 * reports success when some activity can handle the intent or unavailability when none can.
 */
package mobi.garlavel.social.share.instagram;

import intents.IntentHelper;

import android.content.Intent;

import co.briroto.x.R;

import mobi.garlavel.social.share.FileShareFragment;
import mobi.garlavel.social.share.ShareImageContent;

import intents.EmailIntentBuilder;

public class InstagramShareFragment extends FileShareFragment<ShareImageContent> {

	@Override
	protected void performShare() {

		// Subject and text are passed as null, so only the file and its type go out.
		Intent targetShareIntent = EmailIntentBuilder.createShareIntent(null, null, getMimeType(), fileUri);
		targetShareIntent.setPackage("com.instagram.android");

		if (EmailIntentBuilder.canResolveIntent(requireActivity(), targetShareIntent)) {
			IntentHelper.prepare(targetShareIntent);
			requireActivity().startActivity(targetShareIntent);
			onShareSuccess();
		} else {
			onShareUnavailable();
		}
	}

	@Override
	protected String getShareTargetName() {
		return getString(R.string.social_net_instagram);
	}
}
