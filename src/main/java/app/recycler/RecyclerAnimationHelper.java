/*
 * Thin wrapper that asks the RecyclerView whether adapter updates are pending or animations are
 * running, and passes callback registration on to the AdapterCallbackRegistry.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAnimationHelper {

	private RecyclerView recyclerView;
	private AdapterCallbackRegistry adapter;

	public RecyclerAnimationHelper(RecyclerView recyclerView, AdapterCallbackRegistry adapter) {
		this.recyclerView = recyclerView;
		this.adapter = adapter;
	}

	public boolean hasPendingUpdates() {
		return recyclerView.hasPendingAdapterUpdates();
	}

	public boolean isAnimating() {
		return recyclerView.isAnimating();
	}

	public void registerCallback(AdapterCallbackRegistry.AnimationCallback callback) {
		adapter.addCallback(callback);
	}
}
