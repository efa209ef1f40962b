package net;

import androidx.annotation.Nullable;

import co.milavia.bricks.nets.NetError;

/**
 * The outcome of one blocking load (CacheLoader's calls): the HTTP status, the decoded data, the
 * text of an error answer, or the NetError when no usable answer came. Kept as one mutable holder
 * because the load fills it step by step and the download tasks hand it on as their result or,
 * wrapped, as their failure.
 */
public class ErrorResult<T> {

    private int statusCode;
    @Nullable
    private T data;
    @Nullable
    private String errorBody;
    @Nullable
    private NetError error;

    public ErrorResult() {
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The HTTP status; 0 when the request failed without one. */
    public int getCode() {
        return statusCode;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public void setErrorBody(@Nullable String errorBody) {
        this.errorBody = errorBody;
    }

    /** The text of the server's error answer (status 400 and above), if it could be read. */
    @Nullable
    public String getMessage() {
        return errorBody;
    }

    public void setError(@Nullable NetError error) {
        this.error = error;
    }

    @Nullable
    public NetError getThrowable() {
        return error;
    }

    /** An answer arrived with a status below 400 and nothing failed on the way. */
    public boolean isSuccessful() {
        return error == null && statusCode >= 200 && statusCode < 400;
    }
}
