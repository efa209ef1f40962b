/*
 * Downloads a URL to a Uri destination built through a FilesManipulator as a background task. It
 * reports progress, the Uri or an error to a FileShareFragment. The same FilesManipulator builds
 * the destination and later deletes the result in destroyResult. The running load is held in a
 * field so cancel can stop it.
 */
package share.copy;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.io.decoder.CacheLoader;
import app.io.decoder.LoadCall;

import co.milavia.bricks.nets.http.HttpResultException;
import co.milavia.bricks.tasks.FragmentTask;

import files.FilesManipulator;

import mobi.garlavel.social.share.FileShareFragment;

import net.ErrorResult;

import storage.FileUtils;

public class CopyToUriTask extends FragmentTask<FileShareFragment, String, Void, Uri> {

    private FilesManipulator listener;
    /**
     * Assigned in doInBackground right before execute, so a cancel that comes earlier finds it
     * null and stops only the task.
     */
    private LoadCall<Uri> pendingCall;

    public CopyToUriTask(FileShareFragment fragment, FilesManipulator listener) {
        super(fragment, "TASK_COPY");
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    protected void destroyResult(@NonNull Uri result) {
        listener.delete(result);
    }

    @Override
    protected Uri doInBackground(String... params) throws Exception {
        // params must hold the URL and then the extension. There is no folder argument because the
        // listener supplies the destination.
        String url = params[0];
        String extension = params[1];
        LoadCall<Uri> call = CacheLoader.load(url, FileUtils.uriDestination(listener, extension));
        pendingCall = call;
        ErrorResult result = call.execute();
        if (result.isSuccessful()) {
            return (Uri) result.getData();
        } else {
            throw new HttpResultException(result);
        }
    }

    @Override
    protected boolean onFailed(FileShareFragment target, Exception e) {
        target.showError();
        return true;
    }

    @Override
    protected void onStarted(FileShareFragment target) {
        super.onStarted(target);
        target.showProgress();
    }

    @Override
    protected void onSucceeded(FileShareFragment target, Uri result) {
        // A successful result whose data is null still ends in showError rather than showUri.
        if (result == null) {
            target.showError();
        } else {
            target.showUri(result);
        }
    }
}
