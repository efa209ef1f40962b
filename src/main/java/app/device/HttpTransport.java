package app.device;

import androidx.annotation.NonNull;

import java.net.URL;

/**
 * The SDK's HTTP seam: PostbackUrlBuilder sends through it, HttpClient is the real one, so a test
 * can hand in its own.
 */
interface HttpTransport {
    void get(@NonNull URL url, @NonNull HttpCallback callback);

    void post(@NonNull URL url, @NonNull byte[] data, @NonNull HttpCallback callback);
}
