/*
 * Handles one GIF publication per intent on the IntentService worker thread. It reads the upload
 * options from extras and starts a foreground progress notification. It crops the GIF into a
 * temporary file when asked, uploads the file, and then either hands the returned task to
 * PublishService or shows and reports an error. The notification id and builder are fields rebuilt
 * for each intent and read by updateProgress, so they must be set before any progress update. A
 * cropped file is deleted on crop failure and in the upload's finally block.
 */
package mobi.garlavel.studio.publish;

import tools.GifCropper;

import notification.NotificationHelper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import co.milavia.bricks.nets.NetError;
import co.milavia.bricks.nets.rest.RestResult;

import di.Injector;

import java.io.File;

import mobi.garlavel.notifications.channels.Channel;
import mobi.garlavel.notifications.channels.NotificationChannelCreator;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.content.TaskInfo;
import mobi.garlavel.rest.content.upload.Caption;
import mobi.garlavel.rest.content.upload.Coordinates;
import mobi.garlavel.rest.content.upload.Publish;
import mobi.garlavel.rest.content.upload.TextPost;
import mobi.garlavel.rest.retrofit.Captcha;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.rest.retrofit.RestResponse;

import gdpr.GdprSettings;

import stats.PublishStatsReporter;

import app.logging.Logger;

import broadcast.DeepLinkSender;

import timing.PublishTimeConverter;

import captcha.CaptchaIntentBuilder;

import media.MediaType;

import errors.ErrorCode;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;

/**
 * Сервис для кропа и загрузки гифки. При ошибке показывает уведомление.
 */
public class PublishGifService extends IntentService {
	NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private int notificationId;

	NotificationChannelCreator channelIdProvider;
	NotificationHelper notificationHelper;
	PublishStatsReporter publicationErrorReporter;
	GdprSettings gdprSettings;

	public PublishGifService() {
		super(PublishGifService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Injector.getAppComponent().inject(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A GDPR restriction stops the intent before any notification or file work.
		if(gdprSettings.isGdprRestricted()){
			Logger.reportUnexpected("This is not expected to execute when restricted by GDPR");
			return;
		}

		String filename = intent.getStringExtra("INTENT_FILENAME");
		String outputFilename = intent.getStringExtra("INTENT_OUTPUT_FILENAME");
		String captionFilename = intent.getStringExtra("INTENT_CAPTION_FILENAME");
		int captionPositionInt = intent.getIntExtra("INTENT_CAPTION_POSITION", -1);
		// -1 marks a missing position; it becomes null, so no Caption is sent.
		Integer captionPosition = captionPositionInt == -1 ? null : captionPositionInt;
		intent.getStringExtra("INTENT_CAPTION_TEXT");
		String[] tags = intent.getStringArrayExtra("INTENT_TAGS");
		Long publishAt = PublishTimeConverter.toNullableTime(intent.getLongExtra("INTENT_PUBLISH_AT", Long.MIN_VALUE));
		// shouldPublish is true only when the converter returned a time, and it is passed to each
		// notification builder.
		boolean shouldPublish = publishAt != null;

		Rect crop = intent.getParcelableExtra("INTENT_CROP");

		boolean forSubscribersOnly = intent.getBooleanExtra("INTENT_FOR_SUBSCRIBERS_ONLY", false);

		long publicationId = intent.getLongExtra("INTENT_PUBLICATION_ID", -1L);

		String description = intent.getStringExtra("INTENT_DESCRIPTION");

		String title = intent.getStringExtra("INTENT_TITLE");

		// Both fields are stored before the first updateProgress, which reads them. After a
		// successful upload the builder is rebuilt with the task id the server returned.
		notificationId = notificationHelper.nextNotificationId();
		String channelId = channelIdProvider.getChannelId(new Channel.Studio());
		notificationBuilder = notificationHelper.createBuilder(channelId, shouldPublish, notificationId, "-1", 0, false, publicationId);
		updateProgress(0);
		startForeground(notificationId, notificationBuilder.c());

		File originalFile = new File(filename);
		File captionFile = !TextUtils.isEmpty(captionFilename) ? new File(captionFilename) : null;
		File fileToUpload;

		// Проверяем параметры кропа
		if (crop != null && (crop.left != 0 || crop.right != 0 || crop.top != 0 || crop.bottom != 0)) {
			fileToUpload = new File(outputFilename);
			int errorMessage = GifCropper.crop(filename, outputFilename, crop, new GifCropper.ProgressListener() {
				@Override
				public void onStart() {
					updateProgress(10);
				}

				@Override
				public void onProgress(int currentFrame, int totalFrames) {
					// Cropping fills 10 to 90 percent; with integer math, frame 5 of 20 gives 10 +
					// 400 / 20 = 30.
					updateProgress(10 + 80 * currentFrame / totalFrames);
				}
			});
			// A positive result is a string resource id for the failure message. The partial
			// output is removed here because this return comes before the try whose finally block
			// does the cleanup.
			if (errorMessage > 0) {
				if (!fileToUpload.equals(originalFile)) {
					fileToUpload.delete();
				}
				showError(notificationId, getResources().getString(errorMessage));
				return;
			}
			updateProgress(90);
		} else {
			updateProgress(-1);
			fileToUpload = originalFile;
		}

		double locLat = intent.getDoubleExtra("INTENT_LAT", -1);
		double locLon = intent.getDoubleExtra("INTENT_LON", -1);

		Double latitude = null;
		Double longitude = null;

		// -1 on either axis drops the whole location, so a real coordinate of exactly -1 is also
		// treated as absent.
		if (locLat != -1 && locLon != -1) {
			latitude = locLat;
			longitude = locLon;
		}

		try {
			// Coordinates are narrowed to float; subscribers-only posts use the "subscribers"
			// visibility and all others "public".
			RestResult<RestResponse<TaskInfo>, FunCorpRestError> uploadResult = GarlaVelRestRequestRx.Studio.INSTANCE.uploadContent(
					fileToUpload,
					"image/gif",
					captionFile,
					captionPosition != null ? new Caption(captionPosition) : null,
					tags,
					null,
					new Publish(publishAt, forSubscribersOnly ? "subscribers" : "public"),
					latitude != null ? new Coordinates((float) (latitude.doubleValue()), (float) (longitude.doubleValue())) : null,
					null,
					null,
					new TextPost(title, description)
			);

			FunCorpRestError restError = uploadResult.getError();
			NetError netError = uploadResult.getNetError();

			// A verification URL in the error takes priority over every other outcome. The
			// intent's extras are forwarded with the URL and the GIF media type through a deep
			// link, and the notification shows a generic error.
			if (restError != null) {
				String verificationUrl = Captcha.extractVerificationUrl(restError);
				if (verificationUrl != null) {
					showError(notificationId, null);
					DeepLinkSender.getInstance(this).send(CaptchaIntentBuilder.build(intent.getExtras(), verificationUrl, MediaType.GIF));
					return;
				}
			}

			RestResponse<TaskInfo> response = uploadResult.getResponse();

			// The network error is checked before the response, so a result carrying both reports
			// only the network message.
			if (netError != null) {
				String errorMessage = getString(2131952727);
				showError(notificationId, errorMessage);
				publicationErrorReporter.reportError(publicationId, errorMessage);
			} else if (response != null && response.data != null && response.data.id != null) {
				// Even with a task id, an HTTP status of 400 or more is a failure; only
				// "publishing_timeout" gets a specific message, and other errors pass null.
				if (response.status >= HTTP_BAD_REQUEST) {
					String errorMessage;
					if ("publishing_timeout".equals(response.data.error)) {
						errorMessage = getString(2131952487);
					} else {
						errorMessage = null;
					}
					showError(notificationId, errorMessage);
					publicationErrorReporter.reportError(publicationId, errorMessage);
				} else {
					// On success the notification is rebuilt with the task id and retry delay.
					// PublishService then continues with the same notification id and publication
					// id.
					notificationBuilder = notificationHelper.createBuilder(channelId, shouldPublish, notificationId, response.data.id,
							response.data.retry_after, forSubscribersOnly, publicationId);
					updateProgress(-1);
					Intent intentService = new Intent(this, PublishService.class);
					intentService.putExtra("task_id", response.data.id);
					intentService.putExtra("task_retry", response.data.retry_after);
					intentService.putExtra("notification.id", notificationId);
					intentService.putExtra("for.subscribers.only", forSubscribersOnly);
					intentService.putExtra("publication.id", publicationId);
					startService(intentService);
				}
			} else {
				// A forbidden error is only reported, as "forbidden_for_banned", without calling
				// showError.
				if (restError != null && restError.status == ErrorCode.FORBIDDEN.getCode()) {
					publicationErrorReporter.reportError(publicationId, "forbidden_for_banned");
				} else {
					final String errorMessage = restError != null ? restError.errorDescription : null;
					showError(notificationId, errorMessage);
					publicationErrorReporter.reportError(publicationId, errorMessage);
				}
			}
		} catch (Exception e) {
			// Any exception from the upload or from handling its result becomes a generic error
			// and report.
			showError(notificationId, null);
			publicationErrorReporter.reportError(publicationId, null);
		} finally {
			// удаляем временный файл
			if (!fileToUpload.equals(originalFile)) {
				fileToUpload.delete();
			}
		}
	}

	private void updateProgress(int progress) {
		// Negative values, such as -1 from callers, show an indeterminate bar; other values are a
		// percentage of 100.
		if (progress < 0) {
			notificationBuilder.setProgress(0, 0, true);
		} else {
			notificationBuilder.setProgress(100, progress, false);
		}
		notificationManager.notify(notificationId, notificationBuilder.c());
	}

	/**
	 * Uses the id passed in, which every caller gives as the current notificationId field.
	 */
	private void showError(int notificationId, String errorMessage) {
		notificationHelper.notifyError(notificationId, errorMessage);
	}
}
