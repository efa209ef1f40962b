/*
 * Shares plain text, plus a subject when one is set, through an ACTION_SEND intent pinned to one
 * app package with no file attached. Success is reported once the activity starts, unavailability
 * when nothing resolves the intent.
 */
package mobi.garlavel.social.share.whatsapp;

import intents.IntentHelper;

import android.content.Intent;
import android.text.TextUtils;

import co.briroto.x.R;

import mobi.garlavel.social.share.ShareFragment;
import mobi.garlavel.social.share.ShareLinkContent;

import intents.EmailIntentBuilder;

public class WhatsappShareLinkFragment extends ShareFragment<ShareLinkContent> {

	@Override
	protected void performShare() {
		Intent whatsappShareIntent = new Intent();
		whatsappShareIntent.setAction(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(shareContent.subject)) {
			whatsappShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent.subject);
		}
		// Text is added even when empty or null, unlike the subject, which is skipped when empty.
		whatsappShareIntent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
		whatsappShareIntent.setPackage("com.whatsapp");
		whatsappShareIntent.setType("text/plain");

		if (EmailIntentBuilder.canResolveIntent(requireActivity(), whatsappShareIntent)) {
			IntentHelper.prepare(whatsappShareIntent);
			requireActivity().startActivity(whatsappShareIntent);
			onShareSuccess();
		} else {
			onShareUnavailable();
		}
	}

	@Override
	protected String getShareTargetName() {
		return getString(R.string.feed_action_share_via_whatsapp);
	}
}
