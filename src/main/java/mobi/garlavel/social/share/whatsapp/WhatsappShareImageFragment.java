/*
 * Sends the loaded image, together with the content's subject and text, through a share intent
 * pinned to one app package. It reports success when an activity resolves the intent and
 * unavailability otherwise.
 */
package mobi.garlavel.social.share.whatsapp;

import intents.IntentHelper;

import android.content.Intent;

import co.briroto.x.R;

import mobi.garlavel.social.share.FileShareFragment;
import mobi.garlavel.social.share.ShareImageContent;

import intents.EmailIntentBuilder;

public class WhatsappShareImageFragment extends FileShareFragment<ShareImageContent> {

	@Override
	protected void performShare() {
		Intent targetShareIntent = EmailIntentBuilder.createShareIntent(shareContent.subject, shareContent.text, getMimeType(), fileUri);
		targetShareIntent.setPackage("com.whatsapp");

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
		return getString(R.string.feed_action_share_via_whatsapp);
	}

	@Override
	public void startShare(ShareImageContent shareContent) {
		// Marks the file as mandatory before delegating to the base start-up, since the intent
		// carries fileUri.
		setFileRequired(true);
		super.startShare(shareContent);
	}
}
