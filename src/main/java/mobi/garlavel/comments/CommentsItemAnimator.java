/*
 * Customizes RecyclerView item animations for the comments list on top of FeedItemAnimator.
 * animateAddImpl hides an added item and runAddAnimation fades it in. Reply comments get their own
 * move and change animations, and after setShouldAnimateRemove(true) one remove fades, shrinks and
 * drops. Each custom animation adds its holder to the matching base-class list before it starts,
 * dispatches start and finish, and removes the holder at the end, so the base class can tell when
 * all animations are done.
 */
package mobi.garlavel.comments;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import comments.item.CommentItemData;
import app.recycler.FeedItemAnimator;
import app.comments.view.BaseCommentViewHolder2;

public class CommentsItemAnimator extends FeedItemAnimator {

	/**
	 * May be null; in this class only onAnimationsFinished is called, after each remove finishes.
	 */
	@Nullable
	private AnimationCallback callback;
	/**
	 * One-shot flag: animateRemoveImpl reads it and clears it, so only the next remove after
	 * setShouldAnimateRemove(true) gets the custom animation, and later removes fall back to the
	 * base class.
	 */
	private boolean shouldAnimateRemove;

	public CommentsItemAnimator(@Nullable AnimationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRemoveFinished(RecyclerView.ViewHolder item) {
		// The base class handles the finished remove first, and only then is the callback told.
		super.onRemoveFinished(item);
		if (callback != null) {
			callback.onAnimationsFinished();
		}
	}

	@Override
	protected void runAddAnimation(RecyclerView.ViewHolder item) {
		// don't call super, we have own add pop-animation

		final ViewPropertyAnimator animation = item.itemView.animate();
		// The holder is registered in addAnimations before starting so the base class counts the
		// add as running; AddAnimationListener removes it when the fade ends.
		addAnimations.add(item);
		// Fades from the alpha 0 set in animateAddImpl up to 1; the listener keeps this animator
		// so it can clear itself afterwards.
		animation.alpha(1).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new AddAnimationListener(item, animation));
		animation.setDuration(getAddDuration());
		animation.start();
	}

	@Override
	protected void animateMoveImpl(final RecyclerView.ViewHolder holder, final int fromX, final int fromY,
	                               final int toX, final int toY) {
		// Only reply comments held by a BaseCommentViewHolder2 take this path, and the cast
		// requires their params to be CommentItemData; every other holder uses the base move
		// animation.
		if (holder instanceof BaseCommentViewHolder2
				&& ((CommentItemData) ((BaseCommentViewHolder2) holder).getParams()).isReply()) {

			final View view = holder.itemView;
			// The deltas only pick which axes to animate and let a cancel reset those axes; a move
			// from (0,100) to (0,40) gives deltaX 0 and deltaY -60, so only translationY animates.
			final int deltaX = toX - fromX;
			final int deltaY = toY - fromY;

			final ViewPropertyAnimator animation = view.animate();

			// An axis that did not move is left out, so its current translation is untouched.
			if (deltaX != 0) {
				animation.translationX(0);
			}
			if (deltaY != 0) {
				animation.translationY(0);
			}

			// Registered before start so the base class sees the move as running until
			// MoveAnimationListener removes it.
			moveAnimations.add(holder);

			animation.setDuration(getMoveDuration())
					.setListener(new MoveAnimationListener(holder, animation, deltaX, deltaY));

			animation.start();
		} else {
			super.animateMoveImpl(holder, fromX, fromY, toX, toY);
		}
	}

	@Override
	protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
		if (shouldAnimateRemove) {
			// Cleared at once, so the custom remove applies to this holder only.
			shouldAnimateRemove = false;
			final View view = holder.itemView;
			final ViewPropertyAnimator animation = view.animate();
			removeAnimations.add(holder);
			// Over the remove duration the view fades to 0, shrinks to 80% width and moves 20
			// pixels down.
			animation.setDuration(getRemoveDuration())
					.alpha(0)
					.scaleX(0.8f)
					.translationY(20)
					.setListener(new DefaultAnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							dispatchRemoveStarting(holder);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// The view's animator is reused, so the listener is cleared to keep it
							// from firing on later animations; alpha, width and vertical offset are
							// restored before the holder is handed back.
							animation.setListener(null);
							view.setAlpha(1);
							view.setScaleX(1);
							view.setTranslationY(0);
							// Finish is dispatched, the holder leaves removeAnimations, and only
							// then is the REMOVE type reported finished.
							dispatchRemoveFinished(holder);
							removeAnimations.remove(holder);
							dispatchAnimationsFinished(AnimationType.REMOVE);
						}
					})
					.start();
		} else {
			super.animateRemoveImpl(holder);
		}
	}

	@Override
	public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
		// Returning true for every payload lets RecyclerView keep the same holder for a changed
		// item instead of binding a new one.
		return true;
	}

	@Override
	protected void animateChangeImpl(final ChangeInfo changeInfo) {
		// Only comment holders get custom change animations; the cast below requires newHolder's
		// params to be CommentItemData.
		if (changeInfo.newHolder instanceof BaseCommentViewHolder2) {

			if (((CommentItemData) ((BaseCommentViewHolder2) changeInfo.newHolder).getParams()).isReply()) {

				// The reply starts at 80% width and returns to full width in the new-view
				// animation below.
				changeInfo.newHolder.itemView.setScaleX(0.8f);
				final View oldView = changeInfo.oldHolder == null ? null : changeInfo.oldHolder.itemView;
				final View newView = changeInfo.newHolder == null ? null : changeInfo.newHolder.itemView;
				if (oldView != null) {
					// setDuration is set again below with getChangeDuration(), and that later
					// value is the one the animation runs with.
					final ViewPropertyAnimator oldViewAnimation = oldView.animate().setDuration(3000);
					changeAnimations.add(changeInfo.oldHolder);
					// The old view slides by the position delta while fading out; for example,
					// fromY 200 and toY 260 move it 60 pixels down.
					oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
					oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
					oldViewAnimation.setDuration(getChangeDuration());
					final View finalOldView = oldView;
					oldViewAnimation.alpha(0).setListener(new DefaultAnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							dispatchChangeStarting(changeInfo.oldHolder, true);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							oldViewAnimation.setListener(null);
							// Alpha and translation are restored so the view is back in its normal
							// state for its next use.
							finalOldView.setAlpha(1);
							finalOldView.setTranslationX(0);
							finalOldView.setTranslationY(0);
							// true marks the old item in the dispatch calls, and the new view's
							// listener passes false.
							dispatchChangeFinished(changeInfo.oldHolder, true);
							changeAnimations.remove(changeInfo.oldHolder);
							dispatchAnimationsFinished(AnimationType.CHANGE);
						}
					}).start();
				}
				if (newView != null) {
					final ViewPropertyAnimator newViewAnimation = newView.animate();
					changeAnimations.add(changeInfo.newHolder);

					// start the new view shifted down by its own height
					newView.setTranslationY(changeInfo.newHolder.itemView.getMeasuredHeight());

					final View finalNewView = newView;
					// The new view rises from one measured height below back to 0, fades to 1 and
					// scales from 0.8 to 1; a 120-pixel-tall reply rises 120 pixels.
					newViewAnimation.translationX(0)
							.translationY(0)
							.setDuration(getChangeDuration())
							.alpha(1)
							.scaleX(1)
							.setListener(new DefaultAnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {
									dispatchChangeStarting(changeInfo.newHolder, false);
								}

								@Override
								public void onAnimationEnd(Animator animator) {
									newViewAnimation.setListener(null);
									// Only alpha is forced to 1 here; translationY and scaleX stay
									// wherever the animation stopped.
									finalNewView.setAlpha(1);
									dispatchChangeFinished(changeInfo.newHolder, false);
									changeAnimations.remove(changeInfo.newHolder);
									dispatchAnimationsFinished(AnimationType.CHANGE);
								}
							})
							.start();
				}
			} else {
				// This branch uses both holders without null checks, so oldHolder and newHolder
				// must both be non-null here.
				final View oldView = changeInfo.oldHolder.itemView;
				final View newView = changeInfo.newHolder.itemView;

				if (oldView != null) {
					final ViewPropertyAnimator oldViewAnimation = oldView.animate().setDuration(getChangeDuration());
					changeAnimations.add(changeInfo.oldHolder);

					oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
					oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
					oldViewAnimation.setDuration(getChangeDuration());

					final View finalOldView = oldView;
					// Unlike the reply branch, the old view animates alpha to 1, so it stays
					// visible while it slides by the position delta.
					oldViewAnimation.alpha(1).setListener(new DefaultAnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							dispatchChangeStarting(changeInfo.oldHolder, true);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							oldViewAnimation.setListener(null);
							finalOldView.setAlpha(1);
							finalOldView.setTranslationX(0);
							finalOldView.setTranslationY(0);
							dispatchChangeFinished(changeInfo.oldHolder, true);
							changeAnimations.remove(changeInfo.oldHolder);
							dispatchAnimationsFinished(AnimationType.CHANGE);
						}
					}).start();
				}
				if (newView != null) {
					final ViewPropertyAnimator newViewAnimation = newView.animate();
					changeAnimations.add(changeInfo.newHolder);
					final View finalNewView = newView;
					// The new view slides back to zero translation at full alpha, and its end
					// handler also zeroes the translation in case the animation stopped early.
					newViewAnimation.translationX(0).translationY(0).setDuration(getChangeDuration()).alpha(1).setListener(new
					                                                                                              DefaultAnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							dispatchChangeStarting(changeInfo.newHolder, false);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							newViewAnimation.setListener(null);
							finalNewView.setAlpha(1);
							finalNewView.setTranslationX(0);
							finalNewView.setTranslationY(0);
							dispatchChangeFinished(changeInfo.newHolder, false);
							changeAnimations.remove(changeInfo.newHolder);
							dispatchAnimationsFinished(AnimationType.CHANGE);
						}
					}).start();
				}
			}
		} else {
			super.animateChangeImpl(changeInfo);
		}
	}

	@Override
	protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
		// don't call super: center the pivot and hide the view until the add animation runs
		final View view = holder.itemView;
		// Integer division drops half a pixel on odd sizes; a width of 301 gives pivotX 150.
		view.setPivotX(view.getMeasuredWidth() / 2);
		view.setPivotY(view.getMeasuredHeight() / 2);
		view.setAlpha(0);
	}

	/**
	 * Arms the one-shot custom remove for the next animateRemoveImpl call.
	 */
	public void setShouldAnimateRemove(boolean shouldAnimateRemove) {
		this.shouldAnimateRemove = shouldAnimateRemove;
	}

	public interface AnimationCallback {

		void onAnimationsFinished();

		void onAnimationStateChanged(boolean isActive);
	}

	/**
	 * Carries the deltas of one move so that a cancel resets only the axes that moved.
	 */
	private class MoveAnimationListener extends DefaultAnimatorListener {
		RecyclerView.ViewHolder holder;
		ViewPropertyAnimator animation;
		int deltaX;
		int deltaY;

		public MoveAnimationListener(RecyclerView.ViewHolder holder, ViewPropertyAnimator animation, int deltaX,
		                             int deltaY) {
			this.holder = holder;
			this.animation = animation;
			this.deltaX = deltaX;
			this.deltaY = deltaY;
		}

		@Override
		public void onAnimationStart(Animator animator) {
			dispatchMoveStarting(holder);
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			// On cancel the moved axes snap to zero translation; Android then still calls
			// onAnimationEnd, so the holder is dispatched and unregistered either way.
			if (deltaX != 0) {
				holder.itemView.setTranslationX(0);
			}
			if (deltaY != 0) {
				holder.itemView.setTranslationY(0);
			}
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// Order: clear the listener, report the move finished, drop the holder from
			// moveAnimations, then report MOVE finished.
			animation.setListener(null);
			dispatchMoveFinished(holder);
			moveAnimations.remove(holder);
			dispatchAnimationsFinished(AnimationType.MOVE);
		}
	}

	/**
	 * Makes sure an added view ends fully visible, even when its fade is cancelled.
	 */
	private class AddAnimationListener extends DefaultAnimatorListener {
		RecyclerView.ViewHolder holder;
		ViewPropertyAnimator animation;

		public AddAnimationListener(RecyclerView.ViewHolder holder, ViewPropertyAnimator animation) {
			this.holder = holder;
			this.animation = animation;
		}

		@Override
		public void onAnimationStart(Animator animator) {
			dispatchAddStarting(holder);
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			// A cancelled fade could leave the view partly transparent, so alpha is forced to 1;
			// onAnimationEnd follows and finishes the bookkeeping.
			holder.itemView.setAlpha(1);
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			animation.setListener(null);
			dispatchAddFinished(holder);
			addAnimations.remove(holder);
			dispatchAnimationsFinished(AnimationType.ADD);
		}
	}

}
