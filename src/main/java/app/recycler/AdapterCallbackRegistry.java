/*
 * Keeps a set of animation callbacks and passes two events to each of them: pending adapter
 * updates and a changed view holder. The hash set ignores repeated registrations, and the call
 * order is unspecified.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class AdapterCallbackRegistry {

	private Set<AnimationCallback> callbacks = new HashSet<>();

	public void addCallback(AnimationCallback callback) {
		callbacks.add(callback);
	}

	public void dispatchUpdatesPending() {
		for (AnimationCallback callback : callbacks) {
			callback.onUpdatesPending();
		}
	}

	public void dispatchViewChanged(RecyclerView.ViewHolder holder) {
		for (AnimationCallback callback : callbacks) {
			callback.onViewHolderChanged(holder);
		}
	}

	public interface AnimationCallback {
		void onUpdatesPending();
		void onViewHolderChanged(RecyclerView.ViewHolder holder);
	}
}
