/*
 * Base for a cancellable load that wraps an OkHttp Call: execute runs the subclass's doExecute and
 * keeps its ErrorResult, while cancel stops the Call and sets the flag that doExecute polls.
 */
package app.io.decoder;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import net.ErrorResult;

public abstract class LoadCall<V> {

    public enum Source2 {NETWORK, CACHE, UNKNOWN}

    protected final CacheLoader loader;
    protected final Call call;
    protected final AtomicBoolean canceled;
    protected final CacheOptions<V> options;
    protected final CacheLoader.ProgressListener listener;
    protected ErrorResult<V> result;

    public LoadCall(CacheLoader loader, Call call, CacheOptions<V> options, CacheLoader.ProgressListener listener) {
        this.loader = loader;
        this.call = call;
        this.options = options;
        this.listener = listener;
        this.canceled = new AtomicBoolean(false);
    }

    /**
     * Cancels request if possible
     * @return True if the underlying call is canceled
     */
    public boolean cancel() {
        if (!call.isCanceled()) {
            call.cancel();
            // The flag is set only when this method cancels the call, so a call canceled elsewhere
            // leaves isCanceled false.
            canceled.set(true);
        }
        return call.isCanceled();
    }

    @Nullable
    public ErrorResult<V> execute() {
        return result = doExecute();
    }

    @Nullable
    protected abstract ErrorResult<V> doExecute();

    public boolean isCanceled() {
        return canceled.get();
    }
}
