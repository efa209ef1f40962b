/*
 * Builds a TweetComposer intent from text, an optional image and an optional link, then starts it
 * for a result. startShare first decides whether a file should be fetched. It does so only when a
 * file is attached, the package checked there is installed and the declared size is within
 * MAX_FILE_SIZE; otherwise the file fields are cleared and the share goes out text-only.
 * onFileLoaded drops a downloaded file that is still too big before handing it to the base.
 * Success is reported when the composer activity returns.
 */
package mobi.garlavel.social.share.twitter;

import intents.IntentHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import co.briroto.x.R;

import com.common.app.MainApplication;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import app.logging.SoftAssertions;

import mobi.garlavel.social.share.FileShareFragment;
import mobi.garlavel.social.share.ShareContent;
import mobi.garlavel.social.share.ShareLinkContent;

import intents.EmailIntentBuilder;

public class TwitterShareFragment extends FileShareFragment {

	private static final int RC_INTENT = 100;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes; larger files are not attached.
	 */
	private static final int MAX_FILE_SIZE = 3 * 1024 * 1024;//3Mb

	private boolean isFileTooLarge() {
		return shareContent != null && !TextUtils.isEmpty(shareContent.fileUrl) && shareContent.fileSize > MAX_FILE_SIZE;
	}

	/**
	 * Allows 140 characters, or 117 when a file URL is present and fileUri has been set.
	 */
	private int getTweetLimit() {
		if (shareContent == null) {
			return 140;
		} else {
			if (TextUtils.isEmpty(shareContent.fileUrl) || fileUri == null) {
				return 140;
			} else {
				return 140 - 23;
			}
		}
	}

	private boolean hasFileAttachment() {
		return shareContent != null && !TextUtils.isEmpty(shareContent.fileUrl);
	}

	@Override
	protected void performShare() {
		TweetComposer.Builder builder = new TweetComposer.Builder(getContext());
		// fallbackText is used when text is empty or longer than the limit; for example, 130
		// characters with an attached file exceed 117, so fallbackText is sent.
		String text = shareContent.fallbackText;
		if (!TextUtils.isEmpty(shareContent.text)) {
			if (shareContent.text.length() > getTweetLimit()) {
				text = shareContent.fallbackText;
			} else {
				text = shareContent.text;
			}
		}
		if (!TextUtils.isEmpty(text)) {
			builder.text(text);
		}
		if (fileUri != null) {
			builder.image(fileUri);
		}
		if (shareContent instanceof ShareLinkContent) {
			if (!TextUtils.isEmpty(((ShareLinkContent) shareContent).link)) {
				try {
					builder.url(new URL(((ShareLinkContent) shareContent).link));
				} catch (MalformedURLException e) {
					// A malformed link is reported and the tweet goes out without a URL.
					SoftAssertions.failWithException(e);
				}
			}
		}

		Intent intent = builder.createIntent();

		//check whether there's an intent, which can handle it
		if (EmailIntentBuilder.canResolveIntent(getContext(), intent)) {
			IntentHelper.prepare(intent);
			startActivityForResult(intent, RC_INTENT);
		} else {
			onShareError(getString(R.string.error_no_intent_handler));
		}
	}

	@Override
	protected String getShareTargetName() {
		return MainApplication.instance.getResources().getString(R.string.social_nets_twitter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not inspected, so any return from the composer counts as success.
		switch (requestCode) {
			case RC_INTENT: {
				onShareSuccess();
				break;
			}
		}
	}

	@Override
	@SuppressLint("CheckResult")
	public void startShare(ShareContent shareContent) {
		this.shareContent = shareContent;

		boolean isTwitterInstalled = EmailIntentBuilder.isPackageInstalled(requireContext(), "com.twitter.android");
		if (!hasFileAttachment()) {
			performShare();
		} else {
			if (isTwitterInstalled && !isFileTooLarge()) {
				loadFile(shareContent);
			} else {
				shareContent.fileUrl = null;
				shareContent.fileSize = -1;

				performShare();
			}
		}
	}

	@Override
	public void onFileLoaded(File attachmentFile) {
		hideProgress();

		if (attachmentFile.length() > MAX_FILE_SIZE) {
			shareContent.fileUrl = null;
			shareContent.filePath = null;
			shareContent.fileSize = 0;

			//noinspection ResultOfMethodCallIgnored
			attachmentFile.delete();
		}

		super.onFileLoaded(attachmentFile);
	}
}
