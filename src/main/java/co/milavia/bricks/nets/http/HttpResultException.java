package co.milavia.bricks.nets.http;

import androidx.annotation.Nullable;

import net.ErrorResult;

/**
 * A load that ended without a successful answer, thrown with its ErrorResult (status, error text or
 * NetError) so that the task's or the download's failure handler can read it. Written because the
 * download tasks and the prefetcher name it and the tree lacked it.
 */
public class HttpResultException extends Exception {

    @Nullable
    private final ErrorResult result;

    public HttpResultException(@Nullable ErrorResult result) {
        this.result = result;
    }

    /** Null when the load gave no result at all. */
    @Nullable
    public ErrorResult getResult() {
        return result;
    }
}
