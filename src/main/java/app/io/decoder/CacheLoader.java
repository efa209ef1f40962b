/*
 * Loads a URL through a shared OkHttp client and turns the response body into a typed result.
 * Callers first run init to set the static instance. load, get and post then build a Request from
 * the URL and the cache control in CacheOptions, and wrap the OkHttp Call in a CacheLoadCall that
 * does nothing until execute is called. During doExecute the call reports the response source and
 * progress to a ProgressListener, reads the whole body into memory through readBody, and passes
 * the bytes to parseBytes, which runs the options' processor. It returns the data, status code,
 * error body or error in an ErrorResult, or null when the load was canceled.
 */
package app.io.decoder;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.milavia.bricks.nets.NetError;

import io.ExposedByteArrayStream;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import net.ErrorResult;

import storage.FileStorage;

import utils.IoUtils;

public final class CacheLoader {

    /**
     * Receives load events. onSourceChanged may fire once before the request runs, guessed from
     * its cache control, and again when the response shows where it came from. On a successful
     * load that is not canceled, the last progress value sent is 100.
     */
    public interface ProgressListener {
        void onSourceChanged(LoadCall.Source2 source);

        void onProgress(int progPercentage);
    }

    /**
     * Default listener for load and post, so doExecute can call listener methods without null
     * checks.
     */
    private static final ProgressListener noOpListener = new ProgressListener() {
        @Override
        public void onSourceChanged(LoadCall.Source2 source) {
        }

        @Override
        public void onProgress(int progPercentage) {

        }
    };
    /**
     * Set by init. Every static entry point dereferences it, so calling load, get or post before
     * init throws NullPointerException.
     */
    public static volatile CacheLoader instance;
    private volatile OkHttpClient client;
    private FileStorage fileStorage = new FileStorage();

    //region ================ Init

    private CacheLoader(OkHttpClient client) {
        this.client = client;
    }

    //endregion

    public static <Result> LoadCall<Result> load(String url, CacheOptions<Result> options) {
        return loadWithListener(url, options, noOpListener);
    }

    public static <Result> LoadCall<Result> loadWithListener(String url, CacheOptions<Result> options, ProgressListener listener) {
        // The request is built before newCall runs, so a null url or options throws
        // IllegalArgumentException before any Call exists.
        Call call = newCall(instance.buildRequest(url, options));
        return new CacheLoadCall<>(instance, call, options, listener);
    }

    /**
     * Adapter that CacheLoadCall uses to run decodeResult. A checked exception from a processor
     * passes through sneakyThrow unwrapped and reaches the catch block in doExecute, which stores
     * it as a NetError.
     */
    static Object parseBytes(CacheLoader cacheLoader, byte[] bytes, CacheOptions cacheOptions) {
        try {
            return cacheLoader.decodeResult(bytes, cacheOptions);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same pattern for readResponse, so an IOException while reading the body ends as a failed
     * ErrorResult, not a declared exception.
     */
    static byte[] readBody(CacheLoader cacheLoader, Response response, ProgressListener progressListener) {
        try {
            return cacheLoader.readResponse(response, progressListener);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Call newCall(Request request) {
        return instance.client.newCall(request);
    }

    public static void init(OkHttpClient cli) {
        instance = new CacheLoader(cli);
    }

    private <Result> Request buildRequest(String url, CacheOptions<Result> options) {
        if (url == null || options == null) {
            throw new IllegalArgumentException();
        }
        Request.Builder builder = new Request.Builder().url(url);
        applyCacheControl(builder, options);
        return builder.build();
    }

    private <Result> Request buildPostRequest(String url, RequestBody body, CacheOptions<Result> options) {
        if (url == null || options == null) {
            throw new IllegalArgumentException();
        }
        // OkHttp needs a body for POST, so a null body becomes an empty one with no media type.
        if (body == null) {
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder builder = new Request.Builder().url(url);
        builder.post(body);
        applyCacheControl(builder, options);
        return builder.build();
    }

    public static <Result> LoadCall<Result> post(String url, RequestBody body, CacheOptions<Result> options) {
        return postWithListener(url, body, options, noOpListener);
    }

    public static <Result> LoadCall<Result> postWithListener(String url, RequestBody body, CacheOptions<Result> options, ProgressListener listener) {
        Call call = newCall(instance.buildPostRequest(url, body, options));
        return new CacheLoadCall<>(instance, call, options, listener);
    }

    /**
     * get goes through load, so it uses buildRequest, not buildPostRequest.
     */
    public static <Result> LoadCall<Result> get(String url, CacheOptions<Result> options) {
        return load(url, options);
    }

    //region ================ Support methods

    private <Result> void applyCacheControl(Request.Builder builder, CacheOptions<Result> options) {
        // Without a cache control the request keeps OkHttp's default caching. With FORCE_CACHE it
        // may only be answered from the cache.
        if (options.getCacheControl() != null) {
            builder.cacheControl(options.getCacheControl());
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <Result> Result decodeResult(byte[] bytes, CacheOptions<Result> options) throws Exception {
        Result result = null;
        CacheOptions.Processor<Result> processor = options.getProcessor();
        // Only ByteArrayFileDecoder processors run, on the whole body (offset 0, full length). Any
        // other Processor leaves the result null even though the body was read.
        if (processor instanceof ByteArrayFileDecoder) {
            result = ((ByteArrayFileDecoder<Result>) processor).decodeBytes(bytes, 0, bytes.length);
        }
        return result;
    }

    @Nullable
    private byte[] readResponse(Response response, ProgressListener listener) throws Exception {
        ResponseBody body = response.body();
        // The declared length is both the buffer's starting capacity and the divisor for progress.
        // An unknown length (-1) or zero falls back to 8192.
        int contentLength = (int) body.contentLength();
        if (contentLength <= 0) {
            contentLength = 8192;
        }
        final InputStream is = body.byteStream();
        final ExposedByteArrayStream out = new ExposedByteArrayStream(contentLength);
        if (is == null) {
            throw new IllegalArgumentException();
        }

        int RESIZE = 65536;
        // Reads in 64 KiB chunks whatever the declared length.
        byte buf[] = new byte[RESIZE];
        int len = 0;

        long time = SystemClock.uptimeMillis();
        int total = 0;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
            total += len;

            long curr = SystemClock.uptimeMillis();
            // Progress is reported only after a read that ends more than 1500 ms of uptime after
            // the last report, so short downloads may send no progress from this loop at all.
            if (curr - time > 1500) {
                time = curr;
                // For example, a 1,000,000-byte body with 500,000 bytes read gives onProgress(50),
                // which ProgressForwarder turns into 40.
                listener.onProgress((int) ((float) total / contentLength * 100.0F));
            }
        }
        // Copies only the bytes actually read, so the returned array's length equals the body size
        // even when the buffer is larger.
        return Arrays.copyOf(out.getBuffer(), total);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable, checked or not, propagates
        // as it is. The declared RuntimeException return only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    private static final class CacheLoadCall<V> extends LoadCall<V> {

        /**
         * Last known origin of the response. It starts as UNKNOWN and changes only through
         * updateSource, which also notifies the listener.
         */
        private Source2 source = Source2.UNKNOWN;

        public CacheLoadCall(CacheLoader loader, Call call, CacheOptions<V> options, ProgressListener listener) {
            super(loader, call, options, listener);
        }

        private void updateSource(Source2 src) {
            source = src;
            listener.onSourceChanged(source);
        }

        @Override
        @Nullable
        protected ErrorResult<V> doExecute() {
            ErrorResult<V> rmf = new ErrorResult<>();
            Response response = null;
            try {
                if (isCanceled()) {
                    return null;
                }
                // Before the request runs, the source is guessed from its cache control: no-cache
                // means network, and only-if-cached (as in FORCE_CACHE) means cache. Otherwise
                // nothing is reported until the response arrives.
                if (call.request().cacheControl().noCache()) {
                    updateSource(Source2.NETWORK);
                } else if (call.request().cacheControl().onlyIfCached()) {
                    updateSource(Source2.CACHE);
                }
                response = call.execute();
                // The response decides the source: a non-null cacheResponse counts as CACHE, even
                // when a network response also exists.
                updateSource(response.cacheResponse() != null ? Source2.CACHE : Source2.NETWORK);
                // Cancellation is checked again after each blocking step (execute, body read), so
                // a canceled load returns null instead of a result.
                if (isCanceled()) {
                    return null;
                }
                int code = response.code();
                rmf.setStatusCode(response.code());
                // Codes below 400 are treated as success, and the processor, if any, gets the
                // body.
                if (code < 400) {
                    if (options.getProcessor() != null) {
                        // The forwarder scales read progress into 0–80, leaving the rest for
                        // decoding: 80 is sent after the read and 100 after the parse.
                        byte bytes[] = readBody(loader, response, new ProgressForwarder(listener));
                        listener.onProgress(80);
                        if (isCanceled()) {
                            return null;
                        }
                        V result = (V) parseBytes(loader, bytes, options);
                        rmf.setData(result);
                    } else {
                        // With no processor the body is still read to its end, so OkHttp sees a
                        // complete response. The EOFException from skipping past the end is
                        // expected.
                        if (response.body() != null) {
                            BufferedSource source = response.body().source();
                            if (source != null) {
                                try {
                                    source.skip(Long.MAX_VALUE);
                                } catch (EOFException ignore) {
                                }
                            }
                        }
                    }
                    if (!isCanceled()) {
                        listener.onProgress(100);
                    }
                } else {
                    // For error codes the body text becomes the error body and data stays unset.
                    // If that text cannot be read, the failure is ignored and the status code is
                    // still returned.
                    try {
                        rmf.setErrorBody(response.body().string());
                    } catch (IOException ignore) {
                    }
                }
                return rmf;
            } catch (Exception e) {
                // A canceled call or an interrupt gives null, the same as a cancel seen earlier.
                // Other failures keep an existing NetError or wrap the exception, and status 0
                // marks that no HTTP status applies.
                if (call.isCanceled()) return null;
                if (e instanceof InterruptedException) return null;
                if (e instanceof NetError) {
                    rmf.setError((NetError) e);
                } else {
                    rmf.setError(new NetError(e));
                }
                rmf.setStatusCode(0);
                return rmf;
            } finally {
                // Runs on every path, including the early null returns after execute, so the
                // response is closed here and not by callers.
                IoUtils.closeQuietly(response);
            }
        }

        /**
         * Passes on only progress, scaled by 0.8, so 0–100 from readResponse maps onto 0–80. It
         * drops source changes because doExecute reports them itself.
         */
        private static class ProgressForwarder implements ProgressListener {
            private final ProgressListener delegate;

            public ProgressForwarder(ProgressListener delegate) {
                this.delegate = delegate;
            }

            @Override
            public void onSourceChanged(Source2 source) {}

            @Override
            public void onProgress(int progPercentage) {
                delegate.onProgress((int) (progPercentage * 0.8f));
            }
        }
    }

    @NonNull
    public File cacheStream(@NonNull InputStream is, @Nullable String dir, @Nullable String filePath) throws IOException {
        // dir and filePath are passed to FileStorage unchanged, nulls included.
        File outFile = fileStorage.saveStream(is, dir, filePath);
        return outFile;
    }

    @Nullable
    public File cacheBytes(@Nullable byte[] bytes, int offset, int length) throws IOException {
        // Used by the file processor in CacheOptions through the static instance to write the
        // given slice of a downloaded body.
        return fileStorage.saveBytes(bytes, offset, length);
    }

    //endregion
}
