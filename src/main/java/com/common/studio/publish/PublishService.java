package com.common.studio.publish;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.net.URLConnection;

import javax.inject.Provider;

import app.fragment.injection.Injector;
import javax.inject.Inject;
import app.logging.Logger;
import app.privacy.PrivacyController;
import app.profile.ProfileMenuFlags;
import app.studio.publish.PublicationContentCache;

import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;
import mobi.garlavel.rest.content.TaskInfo;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.rest.retrofit.RestResponse;

/**
 * Follows a publication's server task to its end. The studio (StudioPublisher) and the upload
 * services (PublishVideoService, PublishGifService) hand it the task id the upload returned; it asks
 * the server for the task after each retry delay the server names, and reports the outcome to
 * PublicationContentCache, whose live data the gallery observes. Intents run one at a time.
 */
public class PublishService extends IntentService {
    /** The server's retry_after may be 0; polls are still spaced by at least this much. */
    private static final long MIN_RETRY_MS = 1000L;
    /** A task still pending after this many polls is reported failed, so the service ends. */
    private static final int MAX_POLLS = 60;

    @Inject
    NotificationChannelRegistrar channelFactory;
    @Inject
    Provider<NotificationManagerCompat> notificationProvider;
    @Inject
    PrivacyController consentManager;
    @Inject
    ProfileMenuFlags taskRepository;
    @Inject
    PublicationContentCache publicationStatusReporter;

    public PublishService() {
        super(PublishService.class.getSimpleName());
    }

    /**
     * Starts the service for a local file of a publication that has no server task yet: it uploads
     * the file first and then follows the task the upload returns. The upload API takes neither
     * the type, the source nor the original flag, so they are not sent.
     */
    public static Intent createIntent(Context context, String path, int type, int source, boolean original,
                                      long publicationId) {
        return new Intent(context, PublishService.class)
                .putExtra("content.path", path)
                .putExtra("publication.id", publicationId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (consentManager.hasPrivacyConflict()) {
            Logger.error("This is not expected to execute when restricted by GDPR");
            return;
        }
        String taskId = intent.getStringExtra("task_id");
        long publicationId = intent.getLongExtra("publication.id", -1L);
        // The upload services pass the id of the notification they showed; the studio passes none.
        int notificationId = intent.getIntExtra("notification.id", -1);
        long retryMs = intent.getIntExtra("task_retry", 0) * 1000L;
        String path = intent.getStringExtra("content.path");
        if (taskId == null && path != null) {
            TaskInfo uploaded = uploadFile(path);
            if (uploaded != null) {
                taskId = uploaded.id;
                retryMs = uploaded.retry_after * 1000L;
            }
        }
        if (taskId == null) {
            publicationStatusReporter.failPublication(publicationId, null);
            return;
        }
        try {
            for (int poll = 0; poll < MAX_POLLS; poll++) {
                SystemClock.sleep(Math.max(retryMs, MIN_RETRY_MS));
                RestResponse<TaskInfo> response = GarlaVelRestRequestRx.Content.INSTANCE.getUploadStatusRx(taskId).blockingFirst();
                TaskInfo task = response.data;
                if (task == null || response.status >= 400) {
                    publicationStatusReporter.failPublication(publicationId, task != null ? task.error_description : null);
                    return;
                }
                if (isPending(task.state)) {
                    retryMs = task.retry_after * 1000L;
                    continue;
                }
                if (isDone(task.state) && task.result != null) {
                    publicationStatusReporter.completePublication(publicationId, task.result);
                    if (notificationId != -1) {
                        notificationProvider.get().cancel(notificationId);
                    }
                } else {
                    // Any other state, or a finished task without its content, is a failure.
                    publicationStatusReporter.failPublication(publicationId, task.error_description);
                }
                return;
            }
            publicationStatusReporter.failPublication(publicationId, null);
        } catch (RuntimeException e) {
            // A network failure ends the publication as failed with no message.
            Logger.error(e);
            publicationStatusReporter.failPublication(publicationId, null);
        }
    }

    /** Uploads a local file as a post; the server's task, or null when the upload failed. */
    private static TaskInfo uploadFile(String path) {
        RestResponse<TaskInfo> response = GarlaVelRestRequestRx.Studio.INSTANCE.uploadContent(new File(path),
                URLConnection.guessContentTypeFromName(path), null, null, null, null, null, null, null, null, null)
                .getResponse();
        return response != null && response.status < 400 ? response.data : null;
    }

    private static boolean isPending(String state) {
        return "pending".equals(state) || "processing".equals(state);
    }

    private static boolean isDone(String state) {
        return "completed".equals(state) || "success".equals(state);
    }
}
