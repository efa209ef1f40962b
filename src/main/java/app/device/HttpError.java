/*
 * Holds a failed request's HTTP status code, or -1 when no status was received, and its message.
 */
package app.device;

import androidx.annotation.Nullable;

class HttpError {

    final int code;
    final String message;

    public HttpError(@Nullable final int code, @Nullable final String message) {
        this.code = code;
        this.message = message;
    }
}
