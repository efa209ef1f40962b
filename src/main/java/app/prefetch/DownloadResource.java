/*
 * Pairs a DownloadStatus with an optional payload and metadata map, as a ResourceHolder
 * specialised for prefetch downloads. Both constructors are private, so every instance comes from
 * the static factories. Most factories set only a status, plus a payload for SIZE_KNOWN and
 * PROCESS_SUCCESS. The error(Object) factory puts its argument in metadata under "ERROR_KEY",
 * where getError reads it back. fromThrowable uses the throwable constructor instead.
 */
package app.prefetch;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger;
import net.ErrorResult;
import app.common.ResourceHolder;

import java.util.Map;

public class DownloadResource<T> extends ResourceHolder<T, DownloadStatus> {
    private DownloadResource(DownloadStatus downloadStatus, @Nullable T t, @Nullable Map<String, Object> map) {
        super(downloadStatus, t, null, map);
    }

    private DownloadResource(DownloadStatus downloadStatus, @Nullable Throwable th) {
        super(downloadStatus, th);
    }

    /**
     * Status-only factories such as this one pass a null payload and a null metadata map.
     */
    public static DownloadResource<?> cancel() {
        return withStatus(DownloadStatus.CANCEL, null);
    }

    public static <T> DownloadResource<T> create(DownloadStatus downloadStatus, @Nullable T t, @Nullable Map<String, Object> map) {
        return new DownloadResource<>(downloadStatus, t, map);
    }

    /**
     * The argument is stored even when it is null. getError later casts it to ErrorResult, so any
     * other non-null type fails there with ClassCastException.
     */
    public static DownloadResource<?> error(@Nullable Object obj) {
        return create(DownloadStatus.ERROR, null, singleEntryMap("ERROR_KEY", obj));
    }

    public static DownloadResource<?> fromThrowable(@Nullable Throwable th) {
        return new DownloadResource<>(DownloadStatus.ERROR, th);
    }

    @Nullable
    public static ErrorResult getError(DownloadResource<?> downloadResource) {
        // Only the status is checked here. The lookup below still assumes a metadata map built by
        // error(Object).
        Logger.assertTrue("Wrong DownloadResource status", downloadResource.status == DownloadStatus.ERROR);
        // When the key exists but holds null, the result is null, the same as when the key is
        // missing.
        if (downloadResource.metadata.containsKey("ERROR_KEY")) {
            return (ErrorResult) downloadResource.metadata.get("ERROR_KEY");
        }
        return null;
    }

    public static DownloadResource<?> loadSuccess() {
        return withStatus(DownloadStatus.LOAD_SUCCESS, null);
    }

    public static DownloadResource<?> loading() {
        return withStatus(DownloadStatus.LOADING, null);
    }

    /**
     * The payload is the processed result. For example, processSuccess(file) carries that file
     * with status PROCESS_SUCCESS.
     */
    public static <T> DownloadResource<?> processSuccess(@Nullable T t) {
        return withStatus(DownloadStatus.PROCESS_SUCCESS, t);
    }

    /**
     * The byte count is boxed to a Long payload. For example, sizeKnown(2048) gives status
     * SIZE_KNOWN with payload 2048L.
     */
    public static DownloadResource<?> sizeKnown(long j) {
        return withStatus(DownloadStatus.SIZE_KNOWN, j);
    }

    private static Map<String, Object> singleEntryMap(@NonNull String str, @Nullable Object obj) {
        // Capacity 1 matches the single entry, so the ArrayMap does not grow.
        Map<String, Object> arrayMap = new ArrayMap<>(1);
        arrayMap.put(str, obj);
        return arrayMap;
    }

    private static <T> DownloadResource<T> withStatus(DownloadStatus downloadStatus, @Nullable T t) {
        return create(downloadStatus, t, null);
    }
}
