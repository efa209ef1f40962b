/*
 * Runs HTTP GET and POST requests for HttpTransport and reports each outcome through an
 * HttpCallback. Each public call starts a new thread for the request and then waits on its
 * FutureTask, so the calling thread blocks until the request ends. The callback also runs on the
 * calling thread. Connections come from a ConnectionFactory, which a caller can replace; the
 * default opens the URL's own connection. A GET hands back the response body; a POST hands back
 * only the status code and reason phrase.
 */
package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;

class HttpClient implements HttpTransport {

    private final ConnectionFactory connectionFactory;

    /**
     * Supplies the connection for a URL; the constructor that takes one lets callers substitute
     * their own connections.
     */
    @FunctionalInterface
    interface ConnectionFactory {
        HttpURLConnection create(@NonNull final URL url) throws IOException;
    }

    HttpClient(final ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    HttpClient() {
        this(HttpClient::openConnection);
    }

    private String fetch(final URL url) throws Exception {

        HttpURLConnection connection = null;

        try {

            url.toString();

            connection = this.connectionFactory.create(url);

            // Both timeouts are in milliseconds, so each phase may take up to 10 seconds before an
            // exception ends the request.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.setRequestProperty("Accept", "application/json");

            // getInputStream throws for error statuses (400 and up), which reaches get as an
            // ExecutionException; readLine drops line breaks, so a body "a\nb" comes back as "ab".
            final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            final StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }

            return sb.toString();
        } finally {
            // Runs whether the read succeeded or threw, so each connection is released exactly
            // once.
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * Carries a POST result back from the worker thread: the status code and the server's reason
     * phrase.
     */
    class HttpResponse {

        final int code;
        final String message;

        HttpResponse(final int code, @Nullable final String message) {
            this.code = code;
            this.message = message;
        }
    }

    private HttpResponse post(final URL url, final byte[] body) throws Exception {

        HttpURLConnection connection = null;

        try {

            url.toString();

            connection = this.connectionFactory.create(url);

            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("POST");

            // The body is written as given; the header only declares it as form data.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            final OutputStream output = connection.getOutputStream();
            output.write(body);

            output.flush();
            output.close();

            // Asking for the response code after the body is closed is what completes the exchange
            // and waits for the server's reply.
            final int code = connection.getResponseCode();
            final String message = connection.getResponseMessage();

            url.toString();
            String.valueOf(code);

            return new HttpResponse(code, message);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * Both branches return url.openConnection(); for https the cast only checks that the
     * connection really is an HttpsURLConnection.
     */
    private static HttpURLConnection openConnection(final URL url) throws IOException {
        final String protocol = url.getProtocol();
        if (protocol.equalsIgnoreCase("https")) {
            return (HttpsURLConnection) url.openConnection();
        } else {
            return (HttpURLConnection) url.openConnection();
        }
    }

    @Override
    public void get(final URL url, final HttpCallback callback) {

        // fetch runs on a new thread named "HTTPClient-get", but future.get() blocks here until it
        // finishes, so the call is synchronous for the caller.
        FutureTask<String> future = new FutureTask<>(() -> fetch(url));
        new Thread(future, "HTTPClient-get").start();

        try {
            String response = future.get();
            callback.onSuccess(response);
        } catch (ExecutionException e) {
            e.getMessage();
            // The ExecutionException's message is the wrapped cause's toString, e.g.
            // "java.io.IOException: ...", and -1 marks that no HTTP status was received.
            callback.onError(new HttpError(-1, e.getMessage()));
        } catch (InterruptedException e) {
            e.getMessage();
            callback.onError(new HttpError(-1, e.getMessage()));
            // Restores the interrupt flag that future.get() cleared, so code further up the
            // calling thread can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void post(final URL url, final byte[] data, final HttpCallback callback) {

        FutureTask<HttpResponse> future = new FutureTask<>(() -> post(url, data));
        new Thread(future, "HTTPClient-post").start();

        try {
            HttpResponse rawResponse = future.get();
            // Only exactly 200 counts as success, so 201 or 204 go to onError; on success the
            // callback gets the reason phrase (e.g. "OK"), not a response body.
            if (rawResponse.code == HttpURLConnection.HTTP_OK) {
                String response = rawResponse.message;
                callback.onSuccess(response);
            } else {
                String message = rawResponse.message;
                callback.onError(new HttpError(rawResponse.code, message));
            }
        } catch (ExecutionException e) {
            e.getMessage();
            final String message = e.getMessage();
            callback.onError(new HttpError(-1, message));
        } catch (InterruptedException e) {
            e.getMessage();
            final String message = e.getMessage();
            callback.onError(new HttpError(-1, message));
            Thread.currentThread().interrupt();
        }
    }
}
