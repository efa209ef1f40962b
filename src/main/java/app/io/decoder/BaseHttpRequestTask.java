/*
 * Runs one HTTP load on the network executor and turns its outcome into typed callbacks. A
 * subclass builds the LoadCall in createRequest, and doInBackground executes it. A successful
 * ErrorResult is unwrapped into onResult, while an unsuccessful or null one is rethrown and routed
 * to onHttpError. Progress and source changes reach the task through the shared listener; source
 * changes travel as custom event 384 and are dispatched back to onEventReceived.
 */
package app.io.decoder;

import androidx.annotation.Nullable;

import app.executors.AppExecutors;

import co.milavia.bricks.nets.http.HttpResultException;
import co.milavia.bricks.tasks.BaseTask;
import co.milavia.bricks.tasks.TaskReceiver;

import net.ErrorResult;

public abstract class BaseHttpRequestTask<T extends TaskReceiver, R> extends BaseTask<T, String, Integer, ErrorResult<R>> {

	protected final CacheOptions<R> parser;
	protected final CacheLoader.ProgressListener listener = new CacheLoader.ProgressListener() {
		@Override
		public void onSourceChanged(LoadCall.Source2 source) {
			// 384 is the custom event id for a source change
			publishCustomEvent(384, source);
		}

		@Override
		public void onProgress(int progress) {
			publishProgress(progress);
		}
	};

	/**
	 * Set on the background thread in doInBackground and read by cancel, hence volatile. It stays
	 * null until createRequest returns, so a cancel before that point cancels only the base task.
	 */
	private volatile LoadCall<R> currentRequest;

	public BaseHttpRequestTask(T receiver, String url, CacheOptions<R> options) {
		super(receiver, url, AppExecutors.getNetwork());

		if (options == null) {
			throw new IllegalArgumentException();
		}

		this.parser = options;
	}

	@Override
	public void cancel() {
		super.cancel();
		if (currentRequest != null) {
			currentRequest.cancel();
		}
	}

	@Override
	protected ErrorResult<R> doInBackground(String... params) throws Exception {
		currentRequest = createRequest(params);
		ErrorResult<R> result = currentRequest.execute();
		if (result != null && result.isSuccessful()) {
			return result;
		} else {
			// A null result also ends up here, so onHttpError may receive null.
			throw new HttpResultException(result);
		}
	}

	protected abstract LoadCall<R> createRequest(String... params);

	@Override
	protected final boolean onFailed(T subscriber, Exception exception) {
		if (exception instanceof HttpResultException) {
			ErrorResult<R> errorResult = ((HttpResultException) exception).getResult();
			onHttpError(subscriber, errorResult);
		}
		return true;
	}

	protected void onHttpError(T receiver, @Nullable ErrorResult<R> errorResult) {

	}

	protected void onEventReceived(final T receiver, final LoadCall.Source2 source) {
	}

	@Override
	protected final void onSucceeded(final T receiver, final ErrorResult<R> errorResult) {
		onResult(receiver, errorResult.getData());
	}

	protected void onResult(final T subscriber, final R result) {

	}

	@Override
	protected void onCustomEvent(T subscriber, int messageId, Object value) {
		if (messageId == 384) {
			onEventReceived(subscriber, (LoadCall.Source2) value);
		}
	}
}
