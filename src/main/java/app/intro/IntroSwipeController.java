/*
 * Shows an intro overlay on top of the gallery view and removes it after a tap or a left swipe.
 * show() inflates and adds the layout, reports it visible to listeners, then loads a Lottie
 * composition from a raw resource and plays it in a loop once it arrives. A tap or swipe calls
 * hide() and then the intro callback: hide() slides the slogan off, its end action fades the whole
 * overlay, and releaseViews() detaches the overlay and drops every view reference. Listeners hear
 * only real visibility flips, and the dismissed flag makes late animation callbacks return before
 * touching released views.
 */
package app.intro;

import javax.inject.Inject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.briroto.x.R;

import app.feed3.GalleryViewProvider;
import app.feed3.OverlayVisibilityCallback;

import app.analytics4.AnalyticsEventSender;
import app.analytics4.InnerAnalyticsProvider;

import app.ui.sheet.SwipeTouchListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import effects.BlurEffect;
import views.ViewUtils;

import onboarding.IntroCallback;
import onboarding.IntroController;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IntroSwipeController implements IntroController {

	/**
	 * showAnimator holds the fade-out started in startExitAnimation, and hideAnimator holds the
	 * slogan slide-out; releaseViews cancels both.
	 */
	private @Nullable ViewPropertyAnimator showAnimator;
	private @Nullable ViewPropertyAnimator hideAnimator;

	/**
	 * These references are set in show() and nulled in releaseViews(); code that dereferences them
	 * relies on the visible or dismissed guards.
	 */
	private @Nullable View introView;
	private @Nullable LottieAnimationView lottieView;
	private @Nullable View sloganLayout;
	private @Nullable TextView sloganText;
	private @Nullable View contentLayout;

	private final GalleryViewProvider container;
	private final IntroCallback callback;
	private final AnalyticsEventSender tracker;

	/**
	 * The copy-on-write set lets a listener add or remove itself while notifyVisibility iterates,
	 * and a repeated add has no effect.
	 */
	private final Set<OverlayVisibilityCallback> listeners = new CopyOnWriteArraySet<>();

	/**
	 * visible is the state last reported to listeners; dismissed is set when the views are
	 * released and cleared by show().
	 */
	private boolean visible;
	private boolean dismissed = false;

	@Inject
	public IntroSwipeController(GalleryViewProvider container, IntroCallback callback, InnerAnalyticsProvider provider) {
		this.container = container;
		this.callback = callback;
		this.tracker = provider.getInnerEventsTracker();
	}

	/**
	 * Listeners are told first, while the views still exist; dismissed is set last so any pending
	 * end callback returns early instead of reaching the nulled fields.
	 */
	private void releaseViews() {
		notifyVisibility(false);

		BlurEffect.cancelAnimator(hideAnimator);
		hideAnimator = null;
		BlurEffect.cancelAnimator(showAnimator);
		showAnimator = null;

		if (introView != null) {
			ViewUtils.removeFromParent(introView);
		}
		lottieView = null;
		sloganLayout = null;
		sloganText = null;
		contentLayout = null;
		introView = null;
		dismissed = true;
	}

	/**
	 * The callback fires right away, not after the exit animations finish.
	 */
	private void dismissAndNotify() {
		hide();
		callback.onDismiss();
	}

	private void startExitAnimation() {
		if (dismissed) return;
		// Dropping the repeat count to zero ends the infinite loop set in show() before the
		// animation is cancelled.
		lottieView.setRepeatCount(0);
		lottieView.cancelAnimation();
		lottieView.clearAnimation();
		showAnimator = BlurEffect.fadeOut(introView, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				// Returns early if the overlay was already released, because the view fields are
				// null by then.
				if (dismissed) return;
				introView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				notifyVisibility(false);
				showAnimator = null;
				releaseViews();
			}
		});
	}

	private void applyComposition(final LottieComposition composition) {
		// The composition loads asynchronously, so it is applied only if the overlay has not yet
		// been reported hidden.
		if (!isVisible()) return;
		contentLayout.setVisibility(View.VISIBLE);
		lottieView.setComposition(composition);
		lottieView.playAnimation();
	}

	private class IntroTouchListener extends SwipeTouchListener {

		/**
		 * startX is the offset between the slogan's x and the finger's raw x at touch-down, so
		 * adding the current raw x gives the slogan's new x.
		 */
		float startX;
		int width;
		boolean dragged;

		public IntroTouchListener(final Context context) {
			super(context);
		}

		@Override
		public boolean onSwipeLeft() {
			// Marks the gesture as a swipe so ACTION_UP does not snap the slogan back while hide()
			// slides it out.
			dragged = true;
			dismissAndNotify();
			return false;
		}

		@Override
		public void onSingleTap() {
			dismissAndNotify();
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			boolean result = super.onTouch(v, event);
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dragged = false;
					// Example: slogan at x 0, finger down at raw x 300, so startX is -300; moving
					// to 200 gives moved -100, and with width 400, alpha is 1 - 100/400 = 0.75.
					startX = sloganLayout.getX() - event.getRawX();
					width = sloganLayout.getWidth();
					break;
				case MotionEvent.ACTION_MOVE:
					// The slogan follows the finger to the left and fades out with the distance.
					final float moved = event.getRawX() + startX;
					final float alpha = 1.0f + (moved < 0 ? (moved / width) : 0);
					// Dragging right gives a positive moved value, so x is clamped to 0 and alpha
					// stays 1.
					sloganLayout.animate().x(Math.min(moved, 0))
							.alpha(alpha)
							.setDuration(0)
							.start();
					lottieView.animate().alpha(alpha)
							.setDuration(0)
							.start();
					break;
				case MotionEvent.ACTION_UP:
					// Without a recognised swipe the slogan and animation return to their rest
					// position and full opacity.
					if (!dragged) {
						sloganLayout.animate().x(0).alpha(1.0f)
								.setDuration(0)
								.start();
						lottieView.animate().alpha(1)
								.setDuration(0)
								.start();
					}
					break;
			}
			return result;
		}
	}

	private void notifyVisibility(final boolean v) {
		if (visible != v) {
			visible = v;
			for (final OverlayVisibilityCallback listener : listeners) {
				if (listener != null) {
					listener.onVisibilityChanged(v);
				}
			}
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void removeListener(@NonNull final OverlayVisibilityCallback listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void show(@NonNull final Context context) {
		// Reset so the exit callbacks of this new overlay are not skipped.
		dismissed = false;
		tracker.trackStringEvent("swipe_to_smile");

		final ViewGroup container = (ViewGroup) this.container.getGalleryView();
		final LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating without attaching takes the container's layout params; the view is added
		// explicitly below.
		introView = inflater.inflate(R.layout.layout_intro, container, false);
		lottieView = introView.findViewById(R.id.introAnimation);
		sloganLayout = introView.findViewById(R.id.introSloganLayout);
		sloganText = introView.findViewById(R.id.tvIntroSlogan);
		contentLayout = introView.findViewById(R.id.introContentLayout);

		container.addView(introView);
		sloganText.setText(R.string.intro_slogan_top_2);
		introView.setOnTouchListener(new IntroTouchListener(context));
		introView.setVisibility(View.VISIBLE);
		lottieView.setRepeatCount(ValueAnimator.INFINITE);
		lottieView.setRepeatMode(ValueAnimator.RESTART);

		// Reported before the composition load starts, so applyComposition's isVisible check
		// passes when it arrives.
		notifyVisibility(true);
		LottieCompositionFactory.fromRawRes(introView.getContext(), R.raw.intro).addListener(composition
				-> applyComposition(composition));
	}

	@Override
	public void addListener(@NonNull final OverlayVisibilityCallback listener) {
		listeners.add(listener);
	}

	@Override
	public void hide() {
		// Repeated taps or swipes do nothing once hidden; removing the touch listener stops
		// further gestures during the exit.
		if (!visible) return;
		introView.setOnTouchListener(null);

		final AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				hideAnimator = null;
			}
		};

		// Moves the slogan from its current x to its negative width, taking alpha from 1 to 0.
		hideAnimator = BlurEffect.slideOut(sloganLayout, 200, adapter,
				sloganLayout.getX(),
				-sloganLayout.getWidth(), 1.0f, 0.0f);
		// The fade-out of the whole overlay starts only after the slide ends.
		hideAnimator.withEndAction(() -> startExitAnimation());
	}
}
