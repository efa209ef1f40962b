/*
 * Tracks animators through weak references, so registering one does not keep it alive; cancelAll
 * cancels each one still reachable after detaching its listeners, then forgets all entries.
 */
package ui.animation2;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnimatorCanceller {

	private final List<WeakReference<ViewPropertyAnimator>> viewPropertyAnimators = new ArrayList<>();

	private final List<WeakReference<Animator>> animators = new ArrayList<>();

	public void addAnimator(Animator animator) {
		this.animators.add(new WeakReference<>(animator));
	}

	public void addViewPropertyAnimator(ViewPropertyAnimator viewPropertyAnimator) {
		this.viewPropertyAnimators.add(new WeakReference<>(viewPropertyAnimator));
	}

	/**
	 * Listeners are removed before cancel so cancel callbacks do not reach them; cleared
	 * references are skipped, and both lists are emptied, so a second call does nothing until new
	 * animators are added.
	 */
	public void cancelAll() {
		ViewPropertyAnimator viewPropertyAnimator;
		for (WeakReference<ViewPropertyAnimator> reference: this.viewPropertyAnimators) {
			if (reference.get() != null) {
				viewPropertyAnimator = reference.get();
				viewPropertyAnimator.setListener(null);
				viewPropertyAnimator.setUpdateListener(null);
				viewPropertyAnimator.cancel();
			}
		}

		this.viewPropertyAnimators.clear();
		for (WeakReference<Animator> weakReference: this.animators) {
			if (weakReference.get() != null) {
				weakReference.get().removeAllListeners();
				weakReference.get().cancel();
			}
		}

		this.animators.clear();
	}
}
