/*
 * Loads only the first parameter as the URL through CacheLoader and reports to the inherited
 * listener; calling with no parameters throws ArrayIndexOutOfBoundsException.
 */
package app.io.decoder;

import co.milavia.bricks.tasks.TaskReceiver;

public class HttpRequestTask<T extends TaskReceiver, R> extends BaseHttpRequestTask<T, R> {

	public HttpRequestTask(T receiver, String url, CacheOptions<R> options) {
		super(receiver, url, options);

		if (options == null) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected LoadCall<R> createRequest(String... urls) {
		return CacheLoader.loadWithListener(urls[0], parser, listener);
	}
}
