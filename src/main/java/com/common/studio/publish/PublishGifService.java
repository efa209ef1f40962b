/*
 * Handles each intent on the IntentService worker thread, one at a time. It reads upload settings
 * from extras, starts a foreground progress notification and, if needed, crops into the output
 * file. It then uploads through the Studio REST request. On success it passes the server task to
 * PublishService; otherwise it reports the failure through the notifier and the content cache. The
 * notification id and builder fields are shared with updateNotificationProgress, so they must be
 * set before any progress update.
 */
package com.common.studio.publish;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.milavia.bricks.nets.NetError;
import co.milavia.bricks.nets.rest.RestResult;
import co.briroto.x.R;

import app.gif.GifCropper;

import http.ErrorCodes;

import app.fragment.injection.Injector;
import javax.inject.Inject;

import java.io.File;

import app.logging.Logger;

import media.MediaType;

import mobi.garlavel.notifications.channels.Channel;
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.content.TaskInfo;
import mobi.garlavel.rest.content.upload.Caption;
import mobi.garlavel.rest.content.upload.Coordinates;
import mobi.garlavel.rest.content.upload.Publish;
import mobi.garlavel.rest.content.upload.TextPost;
import mobi.garlavel.rest.retrofit.Captcha;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.rest.retrofit.RestResponse;

import push.PublishNotificationHelper;

import app.privacy.PrivacyController;

import javax.inject.Provider;

import app.studio.publish.PublicationContentCache;

import publishdate.PublishDateConverter;

import gallery.upload.UploadCaptchaReceiver;

/**
 * Service that uploads a GIF to the server, cropping it first if a crop is given.
 */
public class PublishGifService extends IntentService {

	@Inject
	PrivacyController gdprSettings;
	@Inject
	Context appContext;
	@Inject
	PublishNotificationHelper publishNotifier;
	@Inject
	Provider<NotificationManagerCompat> notificationManagerProvider;
	@Inject
	NotificationChannelRegistrar notificationChannelManager;
	@Inject
	PublicationContentCache publishErrorReporter;

	/**
	 * Assigned at the start of each onHandleIntent and read by updateNotificationProgress; the
	 * builder is null until the first intent sets it.
	 */
	private int notificationId;
	private NotificationCompat.Builder notificationBuilder;

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection runs in onCreate, which happens before onHandleIntent, so every injected field
		// is ready when work starts.
		Injector.getAppComponent().inject(this);
	}

	public PublishGifService() {
		super(PublishGifService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Returns before any notification or file work, so nothing is cleaned up or reported as
		// failed.
		if (gdprSettings.hasPrivacyConflict()) {
			Logger.reportUnexpected("This is not expected to execute when restricted by GDPR");
			return;
		}
		String filename = intent.getStringExtra("INTENT_FILENAME");
		final String outputFilename = intent.getStringExtra("INTENT_OUTPUT_FILENAME");
		final String captionPath = intent.getStringExtra("INTENT_CAPTION_FILENAME");
		int captionPositionInt = intent.getIntExtra("INTENT_CAPTION_POSITION", -1);
		// -1 marks an absent position; a Caption is built only when a real position was passed.
		Integer captionPosition = captionPositionInt == -1 ? null : captionPositionInt;
		String captionText = intent.getStringExtra("INTENT_CAPTION_TEXT");
		String[] tags = intent.getStringArrayExtra("INTENT_TAGS");
		Long publishAt = PublishDateConverter.wrapPublishDate(intent.getLongExtra("INTENT_PUBLISH_AT", Long.MIN_VALUE));
		// A non-null result from wrapPublishDate means the post is scheduled, which changes how
		// the notification is built.
		boolean schedulePublish = publishAt != null;

		Rect crop = intent.getParcelableExtra("INTENT_CROP");
		final boolean isForSubscribers = intent.getBooleanExtra("INTENT_FOR_SUBSCRIBERS_ONLY", false);
		final long publicationId = intent.getLongExtra("INTENT_PUBLICATION_ID", -1L);
		final String description = intent.getStringExtra("INTENT_DESCRIPTION");
		final String title = intent.getStringExtra("INTENT_TITLE");

		notificationId = publishNotifier.nextNotificationId();
		String channelId = notificationChannelManager.getChannelId(new Channel.Studio());
		notificationBuilder = publishNotifier.buildNotification(channelId, schedulePublish,
				notificationId, "-1", 0, false, publicationId);
		updateNotificationProgress(0);
		startForeground(notificationId, notificationBuilder.build());

		File originalFile = new File(filename);
		File captionFile = !TextUtils.isEmpty(captionPath) ? new File(captionPath) : null;
		File uploadFile;
		// A null or all-zero Rect means no crop, so the original file is uploaded and progress
		// turns indeterminate.
		if (crop == null || (crop.left == 0 && crop.right == 0 && crop.top == 0 && crop.bottom == 0)) {
			uploadFile = originalFile;
			updateNotificationProgress(-1);
		} else {
			uploadFile = new File(outputFilename);
			GifCropper.GifCropCallback cropCallback = new GifCropper.GifCropCallback() {
				@Override
				public void onStart() {
					setProgress(PublishGifService.this, 10);
				}

				@Override
				public void onFrame(int frame, int allFrames) {
					// Maps crop frames into 10–90%: frame 5 of 10 gives 10 + 80*5/10 = 50;
					// multiplying before the integer division keeps precision.
					setProgress(PublishGifService.this, 10 + 80 * frame / allFrames);
				}
			};

			boolean isSuccessCrop = GifCropper.cropGifBlocking(appContext, Uri.parse(filename), crop, uploadFile, cropCallback);

			if (!isSuccessCrop) {
				//in case the uploadFile get created:
				if (!uploadFile.equals(originalFile)) {
					uploadFile.delete();
				}
				String adds = getResources().getString(R.string.studio_gif_caption_editor_save_file_error);
				showError(notificationId, adds);
				return;
			}

			updateNotificationProgress(90);
		}

		double lat = intent.getDoubleExtra("INTENT_LAT", -1D);
		double lon = intent.getDoubleExtra("INTENT_LON", -1D);
		// If either coordinate is missing, both are reset, so Coordinates is sent only when both
		// are present.
		if (lat == -1D || lon == -1D) {
			lat = lon = -1D;
		}
		try {
			RestResult<RestResponse<TaskInfo>, FunCorpRestError> response =
					GarlaVelRestRequestRx.Studio.INSTANCE.uploadContent(uploadFile, "image/gif", captionFile,
							captionPositionInt != -1 ? new Caption(captionPosition) : null,
							tags,
							null,
							new Publish(publishAt, isForSubscribers ? "subscribers" : "public"),
							lat != -1D && lon != -1D ? new Coordinates((float) lat, (float) lon) : null, null, null, new TextPost(title, description));
			FunCorpRestError error = response.getError();
			String verificationURL = null;
			// A captcha error shows an error without a message and broadcasts the original extras
			// with the verification URL. It returns without marking the publication failed.
			if (error != null && (verificationURL = Captcha.extractVerificationUrl(error)) != null) {
				showError(notificationId, null);
				//captcha
				LocalBroadcastManager.getInstance(this)
						.sendBroadcast(UploadCaptchaReceiver.createIntent(intent.getExtras(), verificationURL, MediaType.GIF));
				return;
			}

			RestResponse<TaskInfo> restResponse = response.getResponse();
			NetError networkError = response.getNetError();
			// Network failure is checked before the response body and reported with the
			// no-internet message.
			if (networkError != null) {
				String adds = getString(R.string.feed_no_internet_error);
				showError(notificationId, adds);
				publishErrorReporter.failPublication(publicationId, adds);
				return;
			}
			// Success needs a task id; even with an id, a status of 400 or more is a failure, and
			// a "publishing_timeout" error gets its own message.
			if (restResponse != null && restResponse.data != null && restResponse.data.id != null) {
				if (restResponse.status >= 400) {
					String adds = null;
					if ("publishing_timeout".equals(restResponse.data.error)) {
						adds = getString(R.string.error_api_publishing_timeout);
					}
					showError(notificationId, adds);
					publishErrorReporter.failPublication(publicationId, adds);
					return;
				}

				// The builder now carries the real task id and retry delay, and the progress bar
				// becomes indeterminate.
				notificationBuilder = publishNotifier.buildNotification(channelId, schedulePublish,
						notificationId, restResponse.data.id, restResponse.data.retry_after,
						isForSubscribers, publicationId);
				updateNotificationProgress(-1);

				// Passes the task to PublishService under the same notification id and publication
				// id.
				Intent publishServiceIntent = new Intent(this, PublishService.class);
				publishServiceIntent.putExtra("task_id", restResponse.data.id);
				publishServiceIntent.putExtra("task_retry", restResponse.data.retry_after);
				publishServiceIntent.putExtra("notification.id", notificationId);
				publishServiceIntent.putExtra("for.subscribers.only", isForSubscribers);
				publishServiceIntent.putExtra("publication.id", publicationId);
				startService(publishServiceIntent);
			} else {
				// A FORBIDDEN status only marks the publication failed with a fixed reason; no
				// error notification is shown.
				if (error != null && error.status == ErrorCodes.FORBIDDEN.getCode()) {
					publishErrorReporter.failPublication(publicationId, "forbidden_for_banned");
					return;
				}
				String adds = error != null ? error.errorDescription : null;
				showError(notificationId, adds);
				publishErrorReporter.failPublication(publicationId, adds);
			}
		} catch (Exception e) {
			showError(notificationId, null);
			publishErrorReporter.failPublication(publicationId, null);
		} finally {
			// Runs on every path after the crop step, including the early returns, so a cropped
			// temporary file is always removed.
			if (!uploadFile.equals(originalFile)) {
				uploadFile.delete();
			}
		}
	}

	/**
	 * Static entry used by the crop callback to update this service's notification.
	 */
	static void setProgress(PublishGifService service, int progress) {
		service.updateNotificationProgress(progress);
	}

	private void updateNotificationProgress(int progress) {
		// Negative progress shows an indeterminate bar; otherwise a value from 0 to 100 fills a
		// determinate bar. Each call re-posts under the same id.
		if (progress < 0) {
			notificationBuilder.setProgress(0, 0, true);
		} else {
			notificationBuilder.setProgress(100, progress, false);
		}
		notificationManagerProvider.get().notify(notificationId, notificationBuilder.build());
	}

	/**
	 * The parameter hides the field of the same name; callers pass that field's value.
	 */
	private void showError(int notificationId, String message) {
		publishNotifier.showError(notificationId, message);
	}

}
