package mobi.garlavel.rest.retrofit;

import androidx.annotation.Nullable;

import mobi.garlavel.rest.content.RestNotification;

/**
 * The envelope of every answer of the app's API: the HTTP-like status, the payload under "data"
 * and the notifications block the server may attach.
 */
public class RestResponse<T> {
	public int status;
	public T data;
	@Nullable
	public RestNotification notifications;

	public T getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}
}
