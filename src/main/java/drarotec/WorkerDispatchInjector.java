/*
 * Routes a WorkManager Worker to the matching inject overload of the app component so that its
 * dependencies are filled in. Two separate if-else chains run one after the other. The first
 * covers specific job classes. The second covers file loading, attestation and the two base work
 * types. Within each chain only the first matching branch runs, but the chains are independent, so
 * one worker can be injected twice if it matches a branch in each. A worker that matches neither
 * chain is left untouched, and no error is raised.
 */
package drarotec;

import androidx.work.Worker;

import mobi.garlavel.attestation.AttestationWork;
import mobi.garlavel.debugpanel.NotificationWork;
import mobi.garlavel.jobs.work.CheckNativeCrashesWork;
import mobi.garlavel.jobs.work.GAIDUpdateWork;
import mobi.garlavel.jobs.work.LoadFileAPWork;
import mobi.garlavel.jobs.work.PushRegisterWork;
import mobi.garlavel.jobs.work.SendTimezoneWork;
import mobi.garlavel.jobs.work.UnreadContentWork;
import mobi.garlavel.jobs.work.dynamicicon.works.DynamicUpdateIconWork;
import mobi.garlavel.jobs.work.status.AppStatusWork;
import mobi.garlavel.notifications.handlers.thumb.LoadThumbNotificationWork;
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork;
import mobi.garlavel.util.workmanager.BaseWork;

import app.fragment.injection.Injector;

public class WorkerDispatchInjector {

    public static void dispatchWorker(Worker worker) {
        if (worker instanceof AppStatusWork) {
            // The cast picks which inject overload is called, since Java resolves overloads from
            // the static type and not from the runtime class.
            Injector.getAppComponent().inject((AppStatusWork) worker);
        } else if (worker instanceof CheckNativeCrashesWork) {
            Injector.getAppComponent().inject((CheckNativeCrashesWork) worker);
        } else if (worker instanceof LoadThumbNotificationWork) {
            Injector.getAppComponent().inject((LoadThumbNotificationWork) worker);
        } else if (worker instanceof DynamicUpdateIconWork) {
            Injector.getAppComponent().inject((DynamicUpdateIconWork) worker);
        } else if (worker instanceof UnreadContentWork) {
            Injector.getAppComponent().inject((UnreadContentWork) worker);
        } else if (worker instanceof PushRegisterWork) {
            Injector.getAppComponent().inject((PushRegisterWork) worker);
        } else if (worker instanceof GAIDUpdateWork) {
            Injector.getAppComponent().inject((GAIDUpdateWork) worker);
        } else if (worker instanceof NotificationWork) {
            Injector.getAppComponent().inject((NotificationWork) worker);
        } else if (worker instanceof SendTimezoneWork) {
            Injector.getAppComponent().inject((SendTimezoneWork) worker);
        }

        if (worker instanceof LoadFileAPWork) {
            Injector.getAppComponent().inject((LoadFileAPWork) worker);
        } else if (worker instanceof AttestationWork) {
            Injector.getAppComponent().inject((AttestationWork) worker);
        } else if (worker instanceof AppBandmasterNeededBaseWork) {
            Injector.getAppComponent().inject((AppBandmasterNeededBaseWork) worker);
        } else if (worker instanceof BaseWork) {
            Injector.getAppComponent().inject((BaseWork) worker);
        }
    }
}
