/*
 * Downloads a URL into a new file inside a given folder as a background task. It reports progress,
 * the finished file or an error to a FileShareFragment. The running load is kept in a field so
 * cancel can stop it, and destroyResult deletes a file that was already produced.
 */
package share.copy;

import androidx.annotation.NonNull;

import app.io.decoder.CacheLoader;
import app.io.decoder.LoadCall;

import co.milavia.bricks.nets.http.HttpResultException;
import co.milavia.bricks.tasks.FragmentTask;

import java.io.File;

import mobi.garlavel.social.share.FileShareFragment;

import net.ErrorResult;

import storage.FileUtils;

public class CopyToFileTask extends FragmentTask<FileShareFragment, String, Void, File> {

    /**
     * Set on the worker thread in doInBackground just before execute. cancel only reaches the load
     * once this is set, and it stays null until then.
     */
    private LoadCall<File> pendingCall;

    public CopyToFileTask(FileShareFragment fragment) {
        super(fragment, "TASK_COPY");
    }

    @Override
    public void cancel() {
        super.cancel();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    protected void destroyResult(@NonNull File result) {
        result.delete();
    }

    @Override
    protected File doInBackground(String... params) throws Exception {
        // params must hold the URL, the folder path and the extension, in that order. Fewer than
        // three throws ArrayIndexOutOfBoundsException.
        String url = params[0];
        File folder = new File(params[1]);
        folder.mkdirs();
        String extension = params[2];
        LoadCall<File> call = CacheLoader.load(url, FileUtils.fileDestination(folder, extension));
        pendingCall = call;
        ErrorResult result = call.execute();
        if (result.isSuccessful()) {
            return (File) result.getData();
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
    protected void onSucceeded(FileShareFragment target, File result) {
        // A successful result whose data is null still ends in showError rather than showFile.
        if (result == null) {
            target.showError();
        } else {
            target.showFile(result);
        }
    }
}
