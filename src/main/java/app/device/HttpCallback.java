package app.device;

/**
 * Answer of one HttpTransport request: the body (or the reason phrase of a post) on success, the
 * status and message otherwise.
 */
interface HttpCallback {
    void onSuccess(String body);

    void onError(HttpError error);
}
