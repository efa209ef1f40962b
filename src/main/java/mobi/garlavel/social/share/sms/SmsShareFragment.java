/*
 * Opens the default SMS app's compose screen prefilled with the link content's text and no
 * recipient, and reports success or unavailability depending on whether the intent resolves.
 */
package mobi.garlavel.social.share.sms;

import intents.IntentHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import mobi.garlavel.social.share.ShareFragment;
import mobi.garlavel.social.share.ShareLinkContent;

import intents.EmailIntentBuilder;

public class SmsShareFragment extends ShareFragment<ShareLinkContent> {

	private static Intent createSmsIntent(Context context, String messageText) {
		String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
		// An empty smsto: address leaves the recipient for the user to pick.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));

		// Null means no default SMS app is set; the intent then stays open to any handler.
		if (defaultSmsPackage != null) {
			sendIntent.setPackage(defaultSmsPackage);
		}
		sendIntent.putExtra("sms_body", messageText);

		return sendIntent;
	}

	@Override
	protected void performShare() {
		Intent sendIntent = createSmsIntent(getContext(), shareContent.text);

		if (EmailIntentBuilder.canResolveIntent(requireActivity(), sendIntent)) {
			IntentHelper.prepare(sendIntent);
			requireActivity().startActivity(sendIntent);
			onShareSuccess();
		} else {
			onShareUnavailable();
		}
	}

	@Override
	protected String getShareTargetName() {
		return "Sms";
	}
}
