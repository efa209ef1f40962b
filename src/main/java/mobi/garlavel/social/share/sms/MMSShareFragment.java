/*
 * Sends the shared image, with optional text, through an intent aimed at the device's default SMS
 * app, reporting success once the activity starts or unavailability when nothing resolves it.
 */
package mobi.garlavel.social.share.sms;

import intents.IntentHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import mobi.garlavel.social.share.FileShareFragment;
import mobi.garlavel.social.share.ShareImageContent;

import intents.EmailIntentBuilder;

public class MMSShareFragment extends FileShareFragment<ShareImageContent> {

	private static Intent createMmsIntent(Context context, String message, String mimeType, Uri uri) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		// Returns null when no default SMS app is set; the intent is then left unpinned so any
		// matching app may take it.
		String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
		if (defaultSmsPackage != null) {
			sendIntent.setPackage(defaultSmsPackage);
		}

		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		if (!TextUtils.isEmpty(message)) {
			sendIntent.putExtra("sms_body", message);
		}
		sendIntent.setType(mimeType);

		return sendIntent;
	}

	@Override
	protected void performShare() {
		// The mime type comes from the file URL's extension: a URL ending in .png gives png and
		// then image/png, while an unknown extension yields null.
		String extension = MimeTypeMap.getFileExtensionFromUrl(shareContent.fileUrl);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		Intent sendIntent = createMmsIntent(getContext(), shareContent.text, mimeType, fileUri);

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
		return "MMS";
	}

	@Override
	public void startShare(ShareImageContent shareContent) {
		// Set before delegating so the base treats the file as mandatory from the start.
		setFileRequired(true);
		super.startShare(shareContent);
	}
}
