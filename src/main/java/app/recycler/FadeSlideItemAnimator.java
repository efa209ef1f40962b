/*
 * Item animator in which added rows start transparent and 20dp lower, then slide up and fade in
 * one after another. animateAddImpl only sets that starting state; the visible animation is
 * started from dispatchMoveFinished, which uses the holder's index in addAnimations to set the
 * delay.
 */
package app.recycler;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.androidutil.DimensUtils;

public class FadeSlideItemAnimator extends FeedItemAnimator {

	@Override
	protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
		final View itemView = holder.itemView;
		itemView.setPivotX(itemView.getMeasuredWidth() / 2);
		itemView.setPivotY(itemView.getMeasuredHeight() / 2);
		itemView.setAlpha(0f);
		itemView.setTranslationY(DimensUtils.dpToPx(20));
	}

	@Override
	protected void resetAlpha(final RecyclerView.ViewHolder holder) {
		final View itemView = holder.itemView;
		itemView.setPivotX(itemView.getMeasuredWidth() / 2);
		itemView.setPivotY(itemView.getMeasuredHeight() / 2);
		itemView.setAlpha(1F);
		itemView.setAlpha(0F);
	}

	@Override
	protected void dispatchMoveFinished(final RecyclerView.ViewHolder holder) {
		final View itemView = holder.itemView;
		final ViewPropertyAnimator animator = itemView.animate();
		addAnimations.add(holder);
		// Items slide up and fade in one after another.
		animator
				.translationY(0)
				.alpha(1f)
				.setDuration(250)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setStartDelay(addAnimations.indexOf(holder) * 50)
				.setListener(new DefaultAnimatorListener() {
					@Override
					public void onAnimationStart(final Animator animation) {
						dispatchAddStarting(holder);
					}

					@Override
					public void onAnimationCancel(final Animator animation) {
						// An interrupted animation leaves the row fully opaque instead of
						// invisible.
						itemView.setAlpha(1F);
					}

					@Override
					public void onAnimationEnd(final Animator animation) {
						// The listener is cleared so a later animation on this reused view does
						// not report for this holder again.
						animator.setListener(null);
						dispatchAddFinished(holder);
						addAnimations.remove(holder);
						dispatchAnimationsFinished(AnimationType.ADD);
					}
				}).start();
	}
}
