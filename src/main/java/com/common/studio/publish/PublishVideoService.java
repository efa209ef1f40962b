/*
 * Uploads one video per queued intent on the IntentService worker thread and, on success, hands
 * the server task on to PublishService. onHandleIntent reads the upload options from extras,
 * starts a foreground notification, sends the file in one blocking REST call and then sorts the
 * result into captcha, network error, server error, 403 or success. Failures go both to the
 * notification helper and to the publication cache's failPublication. The notification builder and
 * its id are instance fields shared with updateProgress, and the source file is deleted afterwards
 * unless a captcha broadcast took over the upload.
 */
package com.common.studio.publish;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.fragment.injection.Injector;
import javax.inject.Inject;
import app.logging.Logger;
import push.PublishNotificationHelper;
import app.privacy.PrivacyController;
import app.studio.publish.PublicationContentCache;

import providers.InstanceProvider;

import co.milavia.bricks.nets.NetError;
import co.milavia.bricks.nets.rest.RestResult;
import co.briroto.x.R;

import gallery.upload.UploadCaptchaReceiver;

import http.ErrorCodes;

import media.MediaType;

import mimetypes.MimeTypes;

import publishdate.PublishDateConverter;

import java.io.File;

import mobi.garlavel.notifications.channels.Channel;
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;
import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.content.TaskInfo;
import mobi.garlavel.rest.content.upload.Caption;
import mobi.garlavel.rest.content.upload.Coordinates;
import mobi.garlavel.rest.content.upload.Crop;
import mobi.garlavel.rest.content.upload.Publish;
import mobi.garlavel.rest.content.upload.TextPost;
import mobi.garlavel.rest.content.upload.Trim;
import mobi.garlavel.rest.retrofit.Captcha;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.rest.retrofit.RestResponse;

public class PublishVideoService extends IntentService {
    @Inject
    PublishNotificationHelper publishRepository;
    @Inject
    NotificationChannelRegistrar channelFactory;
    @Inject
    InstanceProvider<NotificationManagerCompat> notificationProvider;
    @Inject
    PrivacyController consentManager;
    @Inject
    PublicationContentCache publicationStatusReporter;
    /**
     * Set only when a captcha broadcast takes over; the finally block reads it to decide whether
     * the source file is kept.
     */
    private boolean captchaShown = false;
    private NotificationCompat.Builder notification;
    private int notificationId;

    public PublishVideoService() {
        super(PublishVideoService.class.getSimpleName());
    }

    /**
     * Negative values make the bar indeterminate, others are a share of 100, e.g. 40 draws it 40%
     * full; each call reposts under notificationId, replacing the previous notification, and needs
     * the builder already assigned.
     */
    private void updateProgress(int percentage) {
        if (percentage < 0) {
            notification.setProgress(0, 0, true);
        } else {
            notification.setProgress(100, percentage, false);
        }
        notificationProvider.get().notify(notificationId, notification.build());
    }

    private void reportError(int taskId, String errorMessage) {
        publishRepository.showError(taskId, errorMessage);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @Inject fields before any intent arrives, since onHandleIntent reads
        // consentManager first.
        Injector.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns before any notification starts and before the try, so the source file is left in
        // place.
        if (consentManager.hasPrivacyConflict()) {
            Logger.error("This is not expected to execute when restricted by GDPR");
            return;
        }
        // One instance can handle several intents in a row, so a previous captcha flag must not
        // carry over.
        captchaShown = false;

        String filename = intent.getStringExtra("INTENT_FILENAME");
        String captionFilename = intent.getStringExtra("INTENT_CAPTION_FILENAME");
        // -1 is the missing-value marker; turning it into null means no Caption is sent.
        Integer captionTime = intent.getIntExtra("INTENT_CAPTION_POSITION", -1);
        if (captionTime == -1) {
            captionTime = null;
        }
        String[] tags = intent.getStringArrayExtra("INTENT_TAGS");
        // The Long.MIN_VALUE default goes through the converter; a null result means unscheduled,
        // anything else makes isScheduled true.
        Long publishAt = PublishDateConverter.wrapPublishDate(
                intent.getLongExtra("INTENT_PUBLISH_AT", Long.MIN_VALUE));
        String description = intent.getStringExtra("INTENT_DESCRIPTION");
        String title = intent.getStringExtra("INTENT_TITLE");
        boolean isScheduled = publishAt != null;
        boolean isForCSPCreator = intent.getBooleanExtra("INTENT_FOR_SUBSCRIBERS_ONLY", false);
        long publicationId = intent.getLongExtra("INTENT_PUBLICATION_ID", -1);
        boolean muteState = intent.getBooleanExtra("INTENT_MUTE_STATE", false);

        Double lat = intent.getDoubleExtra("INTENT_LAT", -1);
        Double lon = intent.getDoubleExtra("INTENT_LON", -1);
        // If either extra is -1, both become null, so no Coordinates object is sent.
        if (lat == -1 || lon == -1) {
            lat = null;
            lon = null;
        }

        // Each trim bound is nulled on its own, so a Trim with one open end is possible; a Trim
        // object is always sent.
        Long trimStart = intent.getLongExtra("TRIM_START", -1);
        Long trimEnd = intent.getLongExtra("TRIM_END", -1);
        if (trimStart == -1) {
            trimStart = null;
        }
        if (trimEnd == -1) {
            trimEnd = null;
        }

        // Without a CROP extra this is null, crop.left throws inside the try, and the catch
        // records a failed publication.
        Rect crop = intent.getParcelableExtra("CROP");

        // No server task exists yet, so the first notification uses task id "-1", retry 0 and the
        // subscribers flag false; it is rebuilt once the server returns an id.
        notificationId = publishRepository.nextNotificationId();
        String channelId = channelFactory.getChannelId(new Channel.Studio());
        notification = publishRepository.buildNotification(channelId,
                isScheduled,
                notificationId,
                // id
                "-1",
                0,
                false,
                publicationId);

        updateProgress(0);
        // Progress 0 is posted and foreground started under the same id, so one notification
        // covers the whole upload.
        startForeground(notificationId, notification.build());

        File srcFile = new File(filename);
        File captionFile = !TextUtils.isEmpty(captionFilename) ? new File(captionFilename) : null;
        // The upload reports no byte progress, so the bar stays indeterminate while the call
        // blocks.
        updateProgress(-1);

        try {
            RestResult<RestResponse<TaskInfo>, FunCorpRestError> result = GarlaVelRestRequestRx.Studio.INSTANCE.uploadContent(
                    srcFile,
                    MimeTypes.toWildcard("video"),
                    captionFile,
                    captionTime != null ? new Caption(captionTime) : null,
                    tags,
                    muteState,
                    new Publish(publishAt, isForCSPCreator ? "subscribers" : "public"),
                    lat != null ? new Coordinates(lat.floatValue(), lon.floatValue()) : null,
                    new Crop(crop.left, crop.right, crop.top, crop.bottom),
                    new Trim(trimStart, trimEnd),
                    new TextPost(title, description)
            );

            FunCorpRestError error = result.getError();
            NetError networkError = result.getNetError();
            if (error != null) {
                // A verification URL means a captcha is required: the notification is cleared with
                // a null message, the original extras go out with the URL for a retry, and no
                // failure is recorded.
                String url = Captcha.extractVerificationUrl(error);
                if (url != null) {
                    reportError(notificationId, null);

                    Intent captchaIntent = UploadCaptchaReceiver.createIntent(intent.getExtras(), url, MediaType.VIDEO);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(captchaIntent);
                    // Keeps the source file for the retried upload; the finally block still runs
                    // after this return.
                    captchaShown = true;
                    return;
                }
            }
            RestResponse<TaskInfo> response = result.getResponse();

            // Order matters: a network error wins even if a response exists, then a response
            // carrying a task id, then a 403, then everything else.
            if (networkError != null) {
                String message = getString(R.string.feed_no_internet_error);
                reportError(notificationId, message);
                publicationStatusReporter.failPublication(publicationId, message);
            } else if (response != null && response.data != null && response.data.id != null) {
                // A task id with status 400 or above is still a failure; only publishing_timeout
                // gets a localized message, others pass null.
                if (response.status >= 400) {
                    String message = null;
                    if ("publishing_timeout".equals(response.data.error)) {
                        message = getString(R.string.error_api_publishing_timeout);
                    }
                    reportError(notificationId, message);
                    publicationStatusReporter.failPublication(publicationId, message);
                } else {
                    // Rebuilds the notification with the real task id, retry_after and subscribers
                    // flag under the same notificationId.
                    notification = publishRepository.buildNotification(channelId,
                            isScheduled,
                            notificationId,
                            response.data.id,
                            response.data.retry_after,
                            isForCSPCreator,
                            publicationId);
                    updateProgress(-1);

                    // PublishService receives the task id, retry delay, notification id,
                    // subscribers flag and publication id.
                    Intent i = new Intent(this, PublishService.class);
                    i.putExtra("task_id", response.data.id);
                    i.putExtra("task_retry", response.data.retry_after);
                    i.putExtra("notification.id", notificationId);
                    i.putExtra("for.subscribers.only", isForCSPCreator);
                    i.putExtra("publication.id", publicationId);
                    startService(i);
                }
            } else if (error != null && error.status == ErrorCodes.FORBIDDEN.getCode()) {
                publicationStatusReporter.failPublication(publicationId, "forbidden_for_banned");
            } else {
                String message = null;
                if (error != null) {
                    message = error.errorDescription;
                }
                reportError(notificationId, message);
                publicationStatusReporter.failPublication(publicationId, message);
            }
        } catch (Exception e) {
            reportError(notificationId, null);
            publicationStatusReporter.failPublication(publicationId, null);
        } finally {
            if (!captchaShown) {
                //noinspection ResultOfMethodCallIgnored
                srcFile.delete();
            }
        }
    }
}
