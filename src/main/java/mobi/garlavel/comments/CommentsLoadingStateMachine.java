/*
 * Turns data-change events from a KeyboardController into loading states and reports each change
 * to one StateListener. attachListener subscribes to the controller and reports idle. After that,
 * an event with data gives moderating if CommentsManager has a last comment and loaded otherwise,
 * while an event without data returns to idle. setState notifies only when the new state differs
 * from the current one.
 */
package mobi.garlavel.comments;

import javax.inject.Inject;
import androidx.annotation.NonNull;

import comments.manager.CommentsManager;
import app.deviceid.KeyboardController;

public class CommentsLoadingStateMachine {

	private static final int STATE_IDLE = 1;
	private static final int STATE_LOADED = 2;
	private static final int STATE_MODERATING = 3;

	private final KeyboardController dataProvider;
	private final CommentsManager dataSource;
	/**
	 * Kept as one field so that detachListener removes the same instance that attachListener
	 * added.
	 */
	private final KeyboardController.DataChangeListener callback = (hasData, isRefreshing, changeStart, changeEnd) ->
			onDataChanged(hasData, isRefreshing, changeStart, changeEnd);

	// no state yet, so attaching a listener always reports the idle state
	private int state = 0;
	private StateListener listener;

	@Inject
	public CommentsLoadingStateMachine(CommentsManager dataSource, KeyboardController dataProvider) {
		this.dataSource = dataSource;
		this.dataProvider = dataProvider;
	}

	/**
	 * Only hasData decides the state; the refresh flag and the change range are ignored.
	 */
	private void onDataChanged(boolean hasData, boolean isRefresh, int changeType, int position) {
		if(hasData) {
			resolveLoadedState();
		} else {
			setIdleState();
		}
	}

	private void resolveLoadedState() {
		if (dataSource.getLastComment() != null) {
			setState(STATE_MODERATING);
		} else {
			setState(STATE_LOADED);
		}
	}

	private void setState(int state) {
		if(this.state != state) {
			this.state = state;
			if (listener != null) {
				listener.onStateChanged(state);
			}
		}
	}

	public void attachListener(@NonNull StateListener listener) {
		this.listener = listener;
		dataProvider.addListener(callback);
		setState(STATE_IDLE);
	}

	public void detachListener() {
		this.listener = null;
		dataProvider.removeListener(callback);
	}

	public void setIdleState() {
		setState(STATE_IDLE);
	}

	interface StateListener {
		void onStateChanged(int newState);
	}
}
